/*
 * Gives typed access to the views of the fragment_add_region layout and to the two variables bound
 * into it, a view model and a set of location constants. Each static inflate and bind method ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the fragment_add_region layout
 * id, using DataBindingUtil's default component when none is passed. The constructor receives
 * views that were already found in the inflated hierarchy and stores them in final fields, so a
 * binding's view references never change after creation. The two setters are abstract, and the
 * getters read the protected fields that those setters fill.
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
import app.tornevex.shoppingcalculator.screens.region.addregion.AddRegionFragmentViewModel;
import app.tornevex.shoppingcalculator.utils.LocationConstants;

public abstract class FragmentAddRegionBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final AppCompatEditText currency;

  @NonNull
  public final AppCompatTextView currencyLabel;

  @NonNull
  public final AppCompatTextView formatExample;

  @NonNull
  public final AppCompatEditText locationName;

  @NonNull
  public final AppCompatTextView locationNameLabel;

  @NonNull
  public final AppCompatTextView salesTaxDesc;

  @NonNull
  public final AppCompatEditText taxRate;

  @NonNull
  public final AppCompatTextView taxRateLabel;

  /**
   * Filled by the subclass's setViewModel and read when views are rebound; it stays null until a
   * view model is set.
   */
  @Bindable
  protected AddRegionFragmentViewModel mViewModel;

  /**
   * Filled by the subclass's setLocationConstants; null until set.
   */
  @Bindable
  protected LocationConstants mLocationConstants;

  /**
   * Views arrive already looked up and in this parameter order, so a subclass must pass them in
   * exactly this order; _localFieldCount tells ViewDataBinding how many observable fields it has
   * to track.
   */
  protected FragmentAddRegionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, RelativeLayout contentFrame, AppCompatEditText currency,
      AppCompatTextView currencyLabel, AppCompatTextView formatExample,
      AppCompatEditText locationName, AppCompatTextView locationNameLabel,
      AppCompatTextView salesTaxDesc, AppCompatEditText taxRate,
      AppCompatTextView taxRateLabel) {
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

  public abstract void setViewModel(AddRegionFragmentViewModel viewModel);

  public AddRegionFragmentViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLocationConstants(LocationConstants locationConstants);

  public LocationConstants getLocationConstants() {
    return mLocationConstants;
  }

  @NonNull
  public static FragmentAddRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the application-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root, and root also supplies the
    // layout params for the layout's top view.
    return ViewDataBinding.<FragmentAddRegionBinding>inflateInternal(inflater, R.layout.fragment_add_region, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new hierarchy detached, so the root's
    // layout_ attributes are not resolved against any parent.
    return ViewDataBinding.<FragmentAddRegionBinding>inflateInternal(inflater, R.layout.fragment_add_region, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_add_region instead of inflating a new one.
   */
  public static FragmentAddRegionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddRegionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because bind is keyed by the fragment_add_region layout id.
    return (FragmentAddRegionBinding)bind(component, view, R.layout.fragment_add_region);
  }
}
