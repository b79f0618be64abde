/*
 * Holds final references to the ten views of the region editing layout and two bindable variables,
 * the location constants and the edit-region view model, and supplies static factories that
 * inflate fragment_edit_region or wrap a view already inflated from it. The concrete subclass
 * implements the setters and decides how a change of variable reaches the views; this class stores
 * that state and exposes getters for it.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.screens.region.editregion.EditRegionFragmentViewModel;
import app.tornevex.shoppingcalculator.utils.LocationConstants;

/**
 * DataBinding for the Edit Region Fragment.
 */
public abstract class FragmentEditRegionBinding extends ViewDataBinding {
    /**
     * Read back through getLocationConstants; null until the subclass setter stores a value.
     */
    @Bindable
    protected LocationConstants mLocationConstants;

    /**
     * Null until setViewModel stores a model.
     */
    @Bindable
    protected EditRegionFragmentViewModel mViewModel;

    public final Barrier barrier;

    public final RelativeLayout contentFrame;

    public final AppCompatEditText currency;

    public final AppCompatTextView currencyLabel;

    public final AppCompatTextView formatExample;

    public final AppCompatEditText locationName;

    public final AppCompatTextView locationNameLabel;

    public final AppCompatTextView salesTaxDesc;

    public final AppCompatEditText taxRate;

    public final AppCompatTextView taxRateLabel;

    /**
     * Each view is assigned once here. A subclass must pass them in the declared parameter order;
     * same-typed neighbours such as currency and locationName would still compile if swapped but
     * would point at the wrong widget.
     */
    protected FragmentEditRegionBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, RelativeLayout contentFrame, AppCompatEditText currency, AppCompatTextView currencyLabel, AppCompatTextView formatExample, AppCompatEditText locationName, AppCompatTextView locationNameLabel, AppCompatTextView salesTaxDesc, AppCompatEditText taxRate, AppCompatTextView taxRateLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.contentFrame = contentFrame;
        this.currency = currency;
        this.currencyLabel = currencyLabel;
        this.formatExample = formatExample;
        this.locationName = locationName;
        this.locationNameLabel = locationNameLabel;
        this.salesTaxDesc = salesTaxDesc;
        this.taxRate = taxRate;
        this.taxRateLabel = taxRateLabel;
    }

    public abstract void setLocationConstants(@Nullable LocationConstants LocationConstants);

    @Nullable
    public LocationConstants getLocationConstants() {
        return mLocationConstants;
    }

    public abstract void setViewModel(@Nullable EditRegionFragmentViewModel viewModel);

    @Nullable
    public EditRegionFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentEditRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; attachToRoot decides whether the inflated view is
        // added to root or root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_edit_region and returns the binding tied to its root view.
        return ViewDataBinding.<FragmentEditRegionBinding>inflateInternal(inflater, R.layout.fragment_edit_region, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentEditRegionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the view is neither attached nor given layout parameters
        // from a container.
        return ViewDataBinding.<FragmentEditRegionBinding>inflateInternal(inflater, R.layout.fragment_edit_region, null, false, component);
    }

    public static FragmentEditRegionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentEditRegionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from fragment_edit_region, since the
        // binding is looked up by that layout id.
        return (FragmentEditRegionBinding)bind(component, view, R.layout.fragment_edit_region);
    }
}
