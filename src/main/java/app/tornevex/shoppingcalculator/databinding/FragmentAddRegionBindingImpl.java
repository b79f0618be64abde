/*
 * Binds the add-region screen: it maps the layout's views into fields, pushes view-model text into
 * the three edit fields, and writes user edits back through inverse listeners. mDirtyFlags records
 * what is pending: 0x2 when a view model is set, and 0x4 for the setup pass that invalidateAll
 * requests. executeBindings takes a snapshot of the mask under the object lock and clears it. It
 * sets text when any bit in 0x6 is present and installs text watchers and the tax-rate length
 * limit only when 0x4 is present. setViewModel and invalidateAll both mark bits and then call
 * requestRebind, so the views refresh on the next rebind pass rather than at once.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.database.LocationEntity;
import app.tornevex.shoppingcalculator.screens.region.addregion.AddRegionFragmentViewModel;
import app.tornevex.shoppingcalculator.utils.LocationConstants;

public class FragmentAddRegionBindingImpl extends FragmentAddRegionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding-array slots 4 to 9 for views that have ids but no expressions;
        // slots 0 to 3 (content frame, location name, currency, tax rate) are found by their
        // binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.location_name_label, 4);
        sViewsWithIds.put(R.id.currency_label, 5);
        sViewsWithIds.put(R.id.formatExample, 6);
        sViewsWithIds.put(R.id.tax_rate_label, 7);
        sViewsWithIds.put(R.id.salesTaxDesc, 8);
        sViewsWithIds.put(R.id.barrier, 9);
    }
    // Writes the edited currency text back to the view model
    private InverseBindingListener currencyandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text as a String at the moment the text watcher reports a
            // change.
            String text = TextViewBindingAdapter.getTextString(currency);
            AddRegionFragmentViewModel viewModel = mViewModel;
            // Edits made before a view model is set are dropped rather than stored anywhere.
            if (viewModel != null) {
                viewModel.setCurrency(text);
            }
        }
    };
    // Writes the edited location name back to viewModel.newLocation
    private InverseBindingListener locationNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(locationName);
            AddRegionFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                LocationEntity newLocation = viewModel.getNewLocation();
                // The name goes into the entity returned by getNewLocation, not into the view
                // model itself; if that entity is null the edit is dropped.
                if (newLocation != null) {
                    newLocation.setName(text);
                }
            }
        }
    };
    // Writes the edited tax rate back to viewModel.newLocation
    private InverseBindingListener taxRateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(taxRate);
            AddRegionFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                LocationEntity newLocation = viewModel.getNewLocation();
                if (newLocation != null) {
                    // The raw text is handed over unchanged, so the entity receives whatever
                    // string the user typed, limited only by the seven-character cap set in
                    // executeBindings.
                    newLocation.setTaxrateStr(text);
                }
            }
        }
    };

    public FragmentAddRegionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, one for each view this binding keeps, indexed 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAddRegionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Slot order differs from
        // parameter order, for example bindings[2] becomes currency and bindings[1] becomes
        // locationName.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Removes the tags that were used to locate these four views during mapping.
        this.contentFrame.setTag(null);
        this.currency.setTag(null);
        this.locationName.setTag(null);
        this.taxRate.setTag(null);
        // Ties the root view to this binding so that a later bind call on the same view can find
        // it.
        setRootTag(root);
        // Queues the first binding pass; without it the fields would show no view-model text and
        // would have no text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so 0x4 is the only bit left. Because executeBindings
                // tests 0x6, 0x4 alone sets text and also installs the watchers: 0x4 & 0x6 = 0x4,
                // which is not zero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 4 are the only variables this layout accepts; a mismatched object type raises
        // ClassCastException from the cast.
        if (1 == variableId) {
            setLocationConstants((LocationConstants) variable);
        }
        else if (4 == variableId) {
            setViewModel((app.tornevex.shoppingcalculator.screens.region.addregion.AddRegionFragmentViewModel) variable);
        }
        else {
            // Returning false tells the caller that the id is not a variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLocationConstants(@Nullable LocationConstants LocationConstants) {
        // Only stores the value: no dirty bit is set and no rebind is requested, so calling this
        // alone refreshes no view.
        this.mLocationConstants = LocationConstants;
    }

    @Override
    public void setViewModel(@Nullable app.tornevex.shoppingcalculator.screens.region.addregion.AddRegionFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs rather than assigns, so a pending 0x4 survives. After the constructor the mask
            // is 0x4, setViewModel makes it 0x6, and a single executeBindings pass then applies
            // both.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners on this binding with the same id 4 that setVariable uses for the view
        // model.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields tracked, no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so a bit set during this pass starts
        // a new pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetNewLocationName = null;
        app.tornevex.shoppingcalculator.database.LocationEntity viewModelGetNewLocation = null;
        java.lang.String viewModelGetCurrency = null;
        java.lang.String viewModelGetNewLocationTaxrateStr = null;
        app.tornevex.shoppingcalculator.screens.region.addregion.AddRegionFragmentViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x6L) != 0) {

                // With no view model, or a null newLocation, the matching strings stay null and
                // are still passed to setText below.
                if (viewModel != null) {
                    // read viewModel.getCurrency()
                    viewModelGetCurrency = viewModel.getCurrency();
                    // read viewModel.getNewLocation()
                    viewModelGetNewLocation = viewModel.getNewLocation();
                }


                if (viewModelGetNewLocation != null) {
                    // read viewModel.newLocation.name
                    viewModelGetNewLocationName = viewModelGetNewLocation.getName();
                    // read viewModel.newLocation.taxrateStr
                    viewModelGetNewLocationTaxrateStr = viewModelGetNewLocation.getTaxrateStr();
                }
        }
        // Runs both after a new view model (0x2) and on the setup pass (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currency, viewModelGetCurrency);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationName, viewModelGetNewLocationName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxRate, viewModelGetNewLocationTaxrateStr);
        }
        // 0x4 is set only by invalidateAll, so the watchers and length limit are installed on the
        // first pass or after invalidateAll, not on every view-model change.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.currency, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currencyandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationNameandroidTextAttrChanged);
            // Caps tax-rate input at 7 characters.
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.taxRate, 7);
            // Each watcher calls its inverse listener above, which is how edits reach the view
            // model and its newLocation.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.taxRate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, taxRateandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
