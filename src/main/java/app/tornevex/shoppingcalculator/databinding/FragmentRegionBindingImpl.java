/*
 * Connects the region screen's layout to its binding fields and tracks whether a binding pass is
 * pending. The public constructor has mapBindings walk the inflated root into a two-slot array,
 * and the private one casts those slots into the parent's fields. invalidateAll and
 * executeBindings are the only writers of mDirtyFlags, which hasPendingBindings reads under the
 * same lock.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.screens.region.RegionFragmentViewModel;

/**
 * No expressions are bound here, so binding passes change no views. The view model is stored for
 * getViewModel only.
 */
public class FragmentRegionBindingImpl extends FragmentRegionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root itself, so the list at slot 1 makes the count of 2 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.regionRecylcerview, 1);
    }

    public FragmentRegionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentRegionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because no LiveData or observable is watched.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Clears the tag that marked this view for mapBindings; setRootTag then stores this
        // binding on the root.
        this.contentFrame.setTag(null);
        setRootTag(root);
        // The field initializer has already set every dirty bit; this narrows them to 0x2 and
        // schedules the first pass.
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
        // 4: viewModel. Any other id returns false.
        if (4 == variableId) {
            // A value of another type makes this cast throw ClassCastException.
            setViewModel((RegionFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RegionFragmentViewModel ViewModel) {
        // No dirty bit is set and no rebind is requested, so assigning a view model leaves
        // hasPendingBindings unchanged.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass; hasPendingBindings stays false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
