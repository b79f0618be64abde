/*
 * Binds the admin screen's layout by mapping the root container and nineteen buttons into the
 * fields declared by its parent class. The views are found once in the constructor through
 * mapBindings, using the static id-to-slot table. No variables and no observable fields exist
 * here, so the dirty mask only records the pending first pass. executeBindings does nothing except
 * clear that mask.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;

public class FragmentAdminBindingImpl extends FragmentAdminBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each button is found by its view id and stored in the slot given here, 1 to 19; slot 0,
        // the root container, is filled from its binding tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resetShowcase, 1);
        sViewsWithIds.put(R.id.crash_handler, 2);
        sViewsWithIds.put(R.id.createTestData, 3);
        sViewsWithIds.put(R.id.deleteTestData, 4);
        sViewsWithIds.put(R.id.createDemoData, 5);
        sViewsWithIds.put(R.id.deleteDemoData, 6);
        sViewsWithIds.put(R.id.undoPurchases, 7);
        sViewsWithIds.put(R.id.unlockRemoveAds, 8);
        sViewsWithIds.put(R.id.unlockUnlimitedShoppingRegions, 9);
        sViewsWithIds.put(R.id.unlockAllFeatures, 10);
        sViewsWithIds.put(R.id.undoUnlockRemoveAds, 11);
        sViewsWithIds.put(R.id.undoUnlockUnlimitedShoppingRegions, 12);
        sViewsWithIds.put(R.id.undoUnlockAllFeatures, 13);
        sViewsWithIds.put(R.id.resetAdsNpaToTrue, 14);
        sViewsWithIds.put(R.id.resetAdsNpaToFalse, 15);
        sViewsWithIds.put(R.id.removeAdsNpa, 16);
        sViewsWithIds.put(R.id.setEeaRegion, 17);
        sViewsWithIds.put(R.id.setNonEeaRegion, 18);
        sViewsWithIds.put(R.id.fetchExchangeRate, 19);
    }

    public FragmentAdminBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: the container plus nineteen buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentAdminBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent constructor's parameters, so for example
        // bindings[2] (crash_handler) becomes crashHandler, and bindings[19] is passed seventh, as
        // fetchExchangeRate.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            );
        // Only the container was located by tag, so only its tag is cleared.
        this.contentFrame.setTag(null);
        // Ties the root view to this binding so that a later bind on that view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses; it marks that the first pass has not run
                // yet.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and stores nothing, since the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields tracked, no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views; clearing the mask only makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
