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
import androidx.lifecycle.MutableLiveData;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.database.LocationEntity;
import app.tornevex.shoppingcalculator.screens.region.editregion.EditRegionFragmentViewModel;
import app.tornevex.shoppingcalculator.utils.LocationConstants;

/**
 * Same views and watchers as FragmentAddRegionBindingImpl, but the edited location comes from the
 * LiveData viewModel.location, which the view model fills after the fragment is shown.
 * Dirty bits: 0x1 means viewModel.location changed, 0x2 the location constants, 0x4 the view
 * model, and 0x8 a full invalidation. Texts refresh on 0x1, 0x4 or 0x8 (mask 0xd); the currency
 * text is included because viewModel.getCurrency() reads location.value. Text watchers and the
 * max length are installed only on 0x8. The LiveData reaches the views only while a lifecycle
 * owner is set.
 */
public class FragmentEditRegionBindingImpl extends FragmentEditRegionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no bound expression get slots 4 to 9. Slots 0 to 3 hold the root,
        // locationName (1), currency (2) and taxRate (3), which are found through their tags.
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
            String text = TextViewBindingAdapter.getTextString(currency);
            EditRegionFragmentViewModel viewModel = mViewModel;
            // With no view model set, the typed currency is dropped. The view model itself
            // ignores it while location is not loaded.
            if (viewModel != null) {
                viewModel.setCurrency(text);
            }
        }
    };
    // Writes the edited location name back to viewModel.location.value
    private InverseBindingListener locationNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(locationName);
            EditRegionFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<LocationEntity> location = viewModel.getLocation();
                if (location != null) {
                    LocationEntity locationValue = location.getValue();
                    // The typed name is dropped until the location is loaded. The entity is
                    // changed in place, so the LiveData does not emit.
                    if (locationValue != null) {
                        locationValue.setName(text);
                    }
                }
            }
        }
    };
    // Writes the edited tax rate back to viewModel.location.value
    private InverseBindingListener taxRateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(taxRate);
            EditRegionFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<LocationEntity> location = viewModel.getLocation();
                if (location != null) {
                    LocationEntity locationValue = location.getValue();
                    // The tax rate text is stored unparsed, and only once the location is loaded.
                    if (locationValue != null) {
                        locationValue.setTaxrateStr(text);
                    }
                }
            }
        }
    };

    public FragmentEditRegionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentEditRegionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: viewModel.location.
        super(bindingComponent, root, 1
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
        this.contentFrame.setTag(null);
        this.currency.setTag(null);
        this.locationName.setTag(null);
        this.taxRate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // 1: locationConstants, 4: viewModel. Any other id returns false.
        if (1 == variableId) {
            setLocationConstants((LocationConstants) variable);
        }
        else if (4 == variableId) {
            setViewModel((EditRegionFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLocationConstants(@Nullable LocationConstants LocationConstants) {
        this.mLocationConstants = LocationConstants;
    }

    @Override
    public void setViewModel(@Nullable EditRegionFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLocation((MutableLiveData<LocationEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLocation(MutableLiveData<LocationEntity> ViewModelLocation, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCurrency = null;
        MutableLiveData<LocationEntity> viewModelLocation = null;
        LocationEntity viewModelLocationValue = null;
        java.lang.String viewModelLocationName = null;
        java.lang.String viewModelLocationTaxrateStr = null;
        EditRegionFragmentViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.location
                    viewModelLocation = viewModel.getLocation();
                    // read viewModel.getCurrency(), "" while location is not loaded
                    viewModelCurrency = viewModel.getCurrency();
                }
                updateLiveDataRegistration(0, viewModelLocation);


                if (viewModelLocation != null) {
                    // read viewModel.location.getValue()
                    viewModelLocationValue = viewModelLocation.getValue();
                }

                if (viewModelLocationValue != null) {
                    // read viewModel.location.getValue().name
                    viewModelLocationName = viewModelLocationValue.getName();
                    // read viewModel.location.getValue().taxrateStr
                    viewModelLocationTaxrateStr = viewModelLocationValue.getTaxrateStr();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currency, viewModelCurrency);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationName, viewModelLocationName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxRate, viewModelLocationTaxrateStr);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.currency, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currencyandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationNameandroidTextAttrChanged);
            // Caps tax rate input at 7 characters.
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.taxRate, 7);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.taxRate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, taxRateandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.location
        flag 1 (0x2L): locationConstants
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
