/*
 * Keeps the consent text in step with the view model in two phases. setViewModel and the LiveData
 * callback only OR a bit into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears the bits under the lock, re-reads getCurrentAdsConsent(), moves the LiveData observer to
 * the instance it returns, and writes the value into the text view. The lock guards mDirtyFlags
 * only.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.screens.resetadsconsent.ResetAdsConsentViewModel;

/**
 * Binds viewModel.currentAdsConsent to the text in slot 1 (tag binding_1). Dirty bits: 0x1 the
 * LiveData changed, 0x2 the view model changed, 0x4 a full invalidation; the text refreshes on
 * any of them. The LiveData reaches the view only while a lifecycle owner is set.
 */
public class FragmentResetAdsConsentBindingImpl extends FragmentResetAdsConsentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 1 is the bound text, found through its tag; the reset button takes slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reset, 2);
    }
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentResetAdsConsentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, one more than the highest index used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentResetAdsConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: viewModel.currentAdsConsent.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            );
        this.contentFrame.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs after the initializer has set every bit and leaves only 0x4, so the first pass
        // reads the view model even if none has been set, and then sets the text to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 4: viewModel. Any other id returns false.
        if (4 == variableId) {
            // A value of another type makes this cast throw ClassCastException.
            setViewModel((ResetAdsConsentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ResetAdsConsentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Id 4 is the same one setVariable accepts, so property callbacks on this binding report
        // the view model change.
        notifyPropertyChanged(4);
        // Comes after the bit is set, so the scheduled pass is sure to see it.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the LiveData registered by updateLiveDataRegistration(0, ...) in
                // executeBindings.
                return onChangeViewModelCurrentAdsConsent((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurrentAdsConsent(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentAdsConsent, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // True makes the parent schedule a rebind; for other field ids nothing is scheduled.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits in one lock means a change arriving during the pass
            // sets a fresh bit and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelCurrentAdsConsent = null;
        java.lang.String viewModelCurrentAdsConsentValue = null;
        ResetAdsConsentViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so any change re-reads the whole chain; a LiveData update
        // (0x1) alone still calls getCurrentAdsConsent() again.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentAdsConsent
                    viewModelCurrentAdsConsent = viewModel.getCurrentAdsConsent();
                }
                // Runs even with null, which drops the observer on any previous LiveData, so a
                // replaced or cleared view model stops driving this view.
                updateLiveDataRegistration(0, viewModelCurrentAdsConsent);


                // getValue() is null until the LiveData has a value, and in that case the text is
                // set to null.
                if (viewModelCurrentAdsConsent != null) {
                    // read viewModel.currentAdsConsent.getValue()
                    viewModelCurrentAdsConsentValue = viewModelCurrentAdsConsent.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter leaves the view alone when the new text has the same contents as the
            // old.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelCurrentAdsConsentValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.currentAdsConsent
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
