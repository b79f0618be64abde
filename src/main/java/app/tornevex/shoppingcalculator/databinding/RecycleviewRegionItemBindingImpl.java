package app.tornevex.shoppingcalculator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.database.LocationEntity;

/**
 * Dirty bits: 0x1 means regionItem changed, and 0x2 means a full invalidation. Both refresh the
 * name text, the radio button and the delete icon, which the default region hides (mask 0x3).
 */
public class RecycleviewRegionItemBindingImpl extends RecycleviewRegionItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 3 hold the root, mRegionRadioButton (1), mRegionNameTxt (2) and
        // mDeleteRegion (3), which are all found through their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RecycleviewRegionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecycleviewRegionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mDeleteRegion.setTag(null);
        this.mboundView0.setTag(null);
        this.mRegionNameTxt.setTag(null);
        this.mRegionRadioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 2: regionItem. Any other id returns false.
        if (2 == variableId) {
            setRegionItem((LocationEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRegionItem(@Nullable LocationEntity RegionItem) {
        this.mRegionItem = RegionItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LocationEntity is not observable, so a changed entity must be set again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String regionItemName = null;
        boolean regionItemDefaultLocation = false;
        int regionItemDefaultLocationViewGONEViewVISIBLE = 0;
        LocationEntity regionItem = mRegionItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves the name null and the radio button unchecked.
                if (regionItem != null) {
                    // read regionItem.name
                    regionItemName = regionItem.getName();
                    // read regionItem.defaultLocation
                    regionItemDefaultLocation = regionItem.getDefaultLocation();
                }
                // The default region can't be deleted from its row.
                regionItemDefaultLocationViewGONEViewVISIBLE = ((regionItemDefaultLocation) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mDeleteRegion.setVisibility(regionItemDefaultLocationViewGONEViewVISIBLE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mRegionRadioButton, regionItemDefaultLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mRegionNameTxt, regionItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): regionItem
        flag 1 (0x2L): null
    flag mapping end*/
}
