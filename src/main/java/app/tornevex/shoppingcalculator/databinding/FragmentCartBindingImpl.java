/*
 * Fills the cart screen's text fields from the view model's current shopping list and keeps them
 * in step as that list changes. The constructor locates every view through a table of view ids and
 * binding slots, then marks everything dirty and requests a first pass. Setting the view model, or
 * a change to its observed live list, sets a bit in mDirtyFlags; executeBindings takes and clears
 * those bits, re-reads the list's current value and pushes its strings into eight text views.
 * mDirtyFlags is shared between the setter, the observer callback and the binding pass, so each
 * access is synchronized on this.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.screens.cart.CartFragmentViewModel;
import app.tornevex.shoppingcalculator.utils.ShoppingCartConstants;

/**
 * Implementation of the DataBinding for the Cart Fragment
 */
public class FragmentCartBindingImpl extends FragmentCartBinding  {

    /**
     * No included layouts are mapped, so mapBindings handles only this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to the slot in the bindings array where mapBindings stores that view;
        // for example adMobContainer goes into slot 19, which the private constructor casts to
        // LinearLayout. Slots 0 through 8 are not listed here; they hold the nine views whose tags
        // the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerConstraintLayout, 9);
        sViewsWithIds.put(R.id.secTotalSection, 10);
        sViewsWithIds.put(R.id.foreignExchange, 11);
        sViewsWithIds.put(R.id.refreshImage, 12);
        sViewsWithIds.put(R.id.secTotalSectionBottomBorder, 13);
        sViewsWithIds.put(R.id.totalSection, 14);
        sViewsWithIds.put(R.id.arrowImage, 15);
        sViewsWithIds.put(R.id.totalSeciontBottomBorder, 16);
        sViewsWithIds.put(R.id.cartConstraintLayout, 17);
        sViewsWithIds.put(R.id.cartRecyclerView, 18);
        sViewsWithIds.put(R.id.adMobContainer, 19);
        sViewsWithIds.put(R.id.bottomView, 20);
        sViewsWithIds.put(R.id.cartCalculator, 21);
        sViewsWithIds.put(R.id.cartToolbar, 22);
        sViewsWithIds.put(R.id.showCalculatorImage, 23);
    }

    public FragmentCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the length of the bindings array, covering slots 0 to 23, where 23 is the highest
        // slot used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, the live shopping list, watched as
        // local field 0. Each slot index cast here must match sViewsWithIds or the tagged views,
        // and the arguments must follow the base constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (android.view.View) bindings[20]
            , (app.tornevex.shoppingcalculator.keyboard.Calculator) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.view.View) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (app.tornevex.shoppingcalculator.screens.common.CustomAutoCompleteTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[14]
            );
        // Clears the tags that identified these nine views during mapping; this runs after super
        // has stored the references.
        this.discountAndTax.setTag(null);
        this.exchangeRate.setTag(null);
        this.firstCurrency.setTag(null);
        this.mainConstraintLayout.setTag(null);
        this.secDiscountAndTax.setTag(null);
        this.secTotal.setTag(null);
        this.secondCurrency.setTag(null);
        this.storeName.setTag(null);
        this.total.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first pass; invalidateAll sets flag 3, which makes that pass both fill the
        // texts and apply the length cap.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial all-ones value; 0x8 is enough
                // because it lies inside the 0xd mask tested in executeBindings, so every text and
                // the maxLength are applied.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3: shoppingCartConstants, 4: viewModel
        if (3 == variableId) {
            setShoppingCartConstants((ShoppingCartConstants) variable);
        }
        else if (4 == variableId) {
            setViewModel((CartFragmentViewModel) variable);
        }
        else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setShoppingCartConstants(@Nullable ShoppingCartConstants ShoppingCartConstants) {
        this.mShoppingCartConstants = ShoppingCartConstants;
    }
    public void setViewModel(@Nullable CartFragmentViewModel ViewModel) {
        // The field is written before the flag is set, so the next pass reads the new model. Flag
        // 2 (0x4) lies inside the 0xd mask, so all texts refresh; a null model leaves every string
        // null and clears the fields. notifyPropertyChanged(4) informs listeners on this binding
        // that variable 4 changed, and requestRebind schedules the pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the live shopping list registered in executeBindings, is handled;
        // any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLiveShoppingList((androidx.lifecycle.MutableLiveData<app.tornevex.shoppingcalculator.database.ShoppingListEntity>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLiveShoppingList(androidx.lifecycle.MutableLiveData<app.tornevex.shoppingcalculator.database.ShoppingListEntity> ViewModelLiveShoppingList, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0 (0x1) and returns true so the base class schedules a rebind; any
                    // other fieldId returns false and changes nothing.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so changes that arrive while this pass
        // runs set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLiveShoppingListExchangeRateStr = null;
        androidx.lifecycle.MutableLiveData<app.tornevex.shoppingcalculator.database.ShoppingListEntity> viewModelLiveShoppingList = null;
        app.tornevex.shoppingcalculator.database.ShoppingListEntity viewModelLiveShoppingListValue = null;
        java.lang.String viewModelLiveShoppingListFirstCurrencyFx = null;
        app.tornevex.shoppingcalculator.screens.cart.CartFragmentViewModel viewModel = mViewModel;
        java.lang.String viewModelLiveShoppingListName = null;
        java.lang.String viewModelLiveShoppingListTotalAndCountStr2 = null;
        java.lang.String viewModelLiveShoppingListDiscountAndTaxStr2 = null;
        java.lang.String viewModelLiveShoppingListSecDiscountAndTax = null;
        java.lang.String viewModelLiveShoppingListSecCurrency = null;
        java.lang.String viewModelLiveShoppingListSecTotalAndCountStr = null;

        // 0xd is 0x1 | 0x4 | 0x8: the list changed, the view model was replaced, or everything was
        // invalidated. For example, after setViewModel only 0x4 is set, and 0x4 & 0xd = 0x4, so
        // this branch runs; flag 1 (0x2) alone never reaches it.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.liveShoppingList
                    viewModelLiveShoppingList = viewModel.getLiveShoppingList();
                }
                // Runs on every pass, even with null, so the observer moves to the current model's
                // list and a replaced model's old list no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelLiveShoppingList);


                if (viewModelLiveShoppingList != null) {
                    // read viewModel.liveShoppingList.getValue()
                    viewModelLiveShoppingListValue = viewModelLiveShoppingList.getValue();
                }

                // Without a model, a list or a current value, all strings stay null and the
                // setText calls below clear the fields.
                if (viewModelLiveShoppingListValue != null) {
                    // read viewModel.liveShoppingList.getValue().exchangeRateStr()
                    viewModelLiveShoppingListExchangeRateStr = viewModelLiveShoppingListValue.exchangeRateStr();
                    // read viewModel.liveShoppingList.getValue().getFirstCurrencyFx()
                    viewModelLiveShoppingListFirstCurrencyFx = viewModelLiveShoppingListValue.getFirstCurrencyFx();
                    // read viewModel.liveShoppingList.getValue().getName()
                    viewModelLiveShoppingListName = viewModelLiveShoppingListValue.getName();
                    // read viewModel.liveShoppingList.getValue().totalAndCountStr2()
                    viewModelLiveShoppingListTotalAndCountStr2 = viewModelLiveShoppingListValue.totalAndCountStr2();
                    // read viewModel.liveShoppingList.getValue().discountAndTaxStr2()
                    viewModelLiveShoppingListDiscountAndTaxStr2 = viewModelLiveShoppingListValue.discountAndTaxStr2();
                    // read viewModel.liveShoppingList.getValue().secDiscountAndTax()
                    viewModelLiveShoppingListSecDiscountAndTax = viewModelLiveShoppingListValue.secDiscountAndTax();
                    // read viewModel.liveShoppingList.getValue().getSecCurrency()
                    viewModelLiveShoppingListSecCurrency = viewModelLiveShoppingListValue.getSecCurrency();
                    // read viewModel.liveShoppingList.getValue().secTotalAndCountStr()
                    viewModelLiveShoppingListSecTotalAndCountStr = viewModelLiveShoppingListValue.secTotalAndCountStr();
                }
        }
        // Uses the same mask as the read above, so text is pushed exactly when the values were
        // re-read; TextViewBindingAdapter.setText skips views whose content is unchanged.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountAndTax, viewModelLiveShoppingListDiscountAndTaxStr2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exchangeRate, viewModelLiveShoppingListExchangeRateStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstCurrency, viewModelLiveShoppingListFirstCurrencyFx);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secDiscountAndTax, viewModelLiveShoppingListSecDiscountAndTax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secTotal, viewModelLiveShoppingListSecTotalAndCountStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondCurrency, viewModelLiveShoppingListSecCurrency);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.storeName, viewModelLiveShoppingListName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.total, viewModelLiveShoppingListTotalAndCountStr2);
        }
        // Flag 3 is set only by invalidateAll, so the 13-character limit on exchangeRate is
        // applied at construction and after a full invalidation, not on each list change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.exchangeRate, 13);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.liveShoppingList
        flag 1 (0x2L): shoppingCartConstants
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
