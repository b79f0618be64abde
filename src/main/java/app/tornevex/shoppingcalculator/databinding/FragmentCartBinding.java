/*
 * Holds typed references to the views of the cart screen layout and the two bindable variables
 * that layout uses, and offers static factories that either inflate that layout or attach to a
 * view already inflated from it. The constructor receives each view already located, so the view
 * fields are final and set exactly once. The concrete subclass supplies the variable setters and
 * the logic that pushes data into the views. Callers inflate or bind first, then set the view
 * model so the text fields can be filled.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.keyboard.Calculator;
import app.tornevex.shoppingcalculator.screens.cart.CartFragmentViewModel;
import app.tornevex.shoppingcalculator.screens.common.CustomAutoCompleteTextView;
import app.tornevex.shoppingcalculator.utils.ShoppingCartConstants;

/**
 * DataBinding for the Cart Fragment.
 */
public abstract class FragmentCartBinding extends ViewDataBinding {
    /**
     * Bindable variable set through the abstract setter and read back with
     * getShoppingCartConstants; null until a value is stored.
     */
    @Bindable
    protected ShoppingCartConstants mShoppingCartConstants;

    /**
     * View model whose shopping list supplies the text for the store name, currency, rate and
     * total fields; null until setViewModel is called.
     */
    @Bindable
    protected CartFragmentViewModel mViewModel;

    public final LinearLayout adMobContainer;

    public final AppCompatImageView arrowImage;

    public final View bottomView;

    public final Calculator cartCalculator;

    public final ConstraintLayout cartConstraintLayout;

    public final RecyclerView cartRecyclerView;

    public final LinearLayout cartToolbar;

    public final AppCompatTextView discountAndTax;

    public final AppCompatEditText exchangeRate;

    public final AppCompatEditText firstCurrency;

    public final AppCompatEditText foreignExchange;

    public final ConstraintLayout headerConstraintLayout;

    public final ConstraintLayout mainConstraintLayout;

    public final AppCompatImageView refreshImage;

    public final AppCompatTextView secDiscountAndTax;

    public final AppCompatTextView secTotal;

    public final CardView secTotalSection;

    public final View secTotalSectionBottomBorder;

    public final AppCompatEditText secondCurrency;

    public final AppCompatImageView showCalculatorImage;

    public final CustomAutoCompleteTextView storeName;

    public final AppCompatTextView total;

    public final View totalSeciontBottomBorder;

    public final CardView totalSection;

    /**
     * The local field count passed to super sizes the base class's table of observed fields. Views
     * are assigned in parameter order, so a subclass must pass them in exactly this sequence;
     * swapping two same-typed arguments such as firstCurrency and secondCurrency would still
     * compile but bind text to the wrong widget.
     */
    protected FragmentCartBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout adMobContainer, AppCompatImageView arrowImage, View bottomView, Calculator cartCalculator, ConstraintLayout cartConstraintLayout, RecyclerView cartRecyclerView, LinearLayout cartToolbar, AppCompatTextView discountAndTax, AppCompatEditText exchangeRate, AppCompatEditText firstCurrency, AppCompatEditText foreignExchange, ConstraintLayout headerConstraintLayout, ConstraintLayout mainConstraintLayout, AppCompatImageView refreshImage, AppCompatTextView secDiscountAndTax, AppCompatTextView secTotal, CardView secTotalSection, View secTotalSectionBottomBorder, AppCompatEditText secondCurrency, AppCompatImageView showCalculatorImage, CustomAutoCompleteTextView storeName, AppCompatTextView total, View totalSeciontBottomBorder, CardView totalSection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adMobContainer = adMobContainer;
        this.arrowImage = arrowImage;
        this.bottomView = bottomView;
        this.cartCalculator = cartCalculator;
        this.cartConstraintLayout = cartConstraintLayout;
        this.cartRecyclerView = cartRecyclerView;
        this.cartToolbar = cartToolbar;
        this.discountAndTax = discountAndTax;
        this.exchangeRate = exchangeRate;
        this.firstCurrency = firstCurrency;
        this.foreignExchange = foreignExchange;
        this.headerConstraintLayout = headerConstraintLayout;
        this.mainConstraintLayout = mainConstraintLayout;
        this.refreshImage = refreshImage;
        this.secDiscountAndTax = secDiscountAndTax;
        this.secTotal = secTotal;
        this.secTotalSection = secTotalSection;
        this.secTotalSectionBottomBorder = secTotalSectionBottomBorder;
        this.secondCurrency = secondCurrency;
        this.showCalculatorImage = showCalculatorImage;
        this.storeName = storeName;
        this.total = total;
        this.totalSeciontBottomBorder = totalSeciontBottomBorder;
        this.totalSection = totalSection;
    }

    /**
     * The subclass decides whether storing a new value also schedules a rebind.
     */
    public abstract void setShoppingCartConstants(@Nullable ShoppingCartConstants shoppingCartConstants);

    @Nullable
    public ShoppingCartConstants getShoppingCartConstants() {
        return mShoppingCartConstants;
    }

    public abstract void setViewModel(@Nullable CartFragmentViewModel viewModel);

    @Nullable
    public CartFragmentViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the inflated view is added to
        // root, with false root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_cart and returns the binding tied to that layout's root view.
        return ViewDataBinding.<FragmentCartBinding>inflateInternal(inflater, R.layout.fragment_cart, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated view is neither attached nor given layout parameters
        // from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentCartBinding>inflateInternal(inflater, R.layout.fragment_cart, null, false, component);
    }

    public static FragmentCartBinding bind(@NonNull View view) {
        // For a view already inflated from fragment_cart, such as a fragment's existing root,
        // using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCartBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from fragment_cart, since the binding
        // is looked up by that layout id.
        return (FragmentCartBinding)bind(component, view, R.layout.fragment_cart);
    }
}
