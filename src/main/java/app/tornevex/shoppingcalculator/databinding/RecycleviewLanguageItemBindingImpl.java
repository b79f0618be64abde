/*
 * Binds a single list row: a root LinearLayout with a name text view and a check image. There are
 * no variables or observed fields. The two child views go to the superclass and the root stays in
 * a private field. Binding passes set nothing, so callers fill the public views directly.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;

public class RecycleviewLanguageItemBindingImpl extends RecycleviewLanguageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The views with ids take slots 1 to 2 in layout order and the root takes slot 0.
        // That makes 3, the count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mNameTxt, 1);
        sViewsWithIds.put(R.id.checkImage, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RecycleviewLanguageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold the root and its two children, and the private constructor unpacks
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecycleviewLanguageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The check image in slot 2 is passed ahead of the name text in slot 1, the order the
        // superclass parameters expect.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The row root is kept only here, for clearing its tag after mapping.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and setting it schedules a pass that writes nothing.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true only from construction or invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // True for every id, and no value is kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag ends the pass without touching any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
