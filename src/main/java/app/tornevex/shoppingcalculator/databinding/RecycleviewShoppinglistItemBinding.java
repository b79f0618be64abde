/*
 * Gives typed access to the six views of one inflated recycleview_shoppinglist_item row: two
 * images and four text views. Every inflate overload reaches ViewDataBinding.inflateInternal with
 * that layout, and every bind overload reaches the library's bind for it, so the library's mapping
 * for the layout supplies the concrete object. The six public final fields are set once in the
 * constructor and then read directly by the code that fills the row.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;

/**
 * Holds the views of one past-cart row. It has no bindable variables; the shopping list section
 * fills the views itself.
 */
public abstract class RecycleviewShoppinglistItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cartImage;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView deleteShoppingList;

  @NonNull
  public final AppCompatTextView discountAndTax;

  @NonNull
  public final AppCompatTextView locationAndStoreName;

  @NonNull
  public final AppCompatTextView totalAmount;

  /**
   * The arguments are alphabetical by field name, not in the order of view slots.
   */
  protected RecycleviewShoppinglistItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView cartImage, AppCompatTextView date, AppCompatImageView deleteShoppingList,
      AppCompatTextView discountAndTax, AppCompatTextView locationAndStoreName,
      AppCompatTextView totalAmount) {
    // The shown subclass passes 0 as the local field count because it watches no observable
    // values, then supplies the six views from its slot array.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartImage = cartImage;
    this.date = date;
    this.deleteShoppingList = deleteShoppingList;
    this.discountAndTax = discountAndTax;
    this.locationAndStoreName = locationAndStoreName;
    this.totalAmount = totalAmount;
  }

  @NonNull
  public static RecycleviewShoppinglistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewShoppinglistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All four inflate overloads end here or in the two-argument form below, differing only in
    // parent, attachToRoot and component.
    return ViewDataBinding.<RecycleviewShoppinglistItemBinding>inflateInternal(inflater, R.layout.recycleview_shoppinglist_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecycleviewShoppinglistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewShoppinglistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the row detached, and its XML root's layout
    // params are not resolved against a parent.
    return ViewDataBinding.<RecycleviewShoppinglistItemBinding>inflateInternal(inflater, R.layout.recycleview_shoppinglist_item, null, false, component);
  }

  public static RecycleviewShoppinglistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecycleviewShoppinglistItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of this layout; the cast relies on the library returning this type for
    // it.
    return (RecycleviewShoppinglistItemBinding)bind(component, view, R.layout.recycleview_shoppinglist_item);
  }
}
