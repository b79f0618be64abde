/*
 * Exposes one cart row's views as final fields, set once by the constructor, and static ways to
 * obtain an instance. The inflate overloads end in inflateInternal with recycleview_cart_item.
 * With attachToRoot false, the parent supplies layout params but the row is not attached. bind
 * wraps a row view that is already inflated, and overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
import app.tornevex.shoppingcalculator.screens.common.CustomAutoCompleteTextView;

/**
 * Holds the views of one cart row: thumbnail, item name, detail line, subtotal and delete icon.
 * It has no bindable variables. The adapter fills the views itself.
 */
public abstract class RecycleviewCartItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cartItemDelete;

  @NonNull
  public final AppCompatTextView cartItemDetail;

  @NonNull
  public final AppCompatImageView cartItemImage;

  /**
   * The subclass casts slot 2 to CustomAutoCompleteTextView, so the view at this id has to be of
   * that class or the cast fails.
   */
  @NonNull
  public final CustomAutoCompleteTextView cartItemName;

  @NonNull
  public final AppCompatTextView cartItemSubTotal;

  /**
   * The arguments are alphabetical by field name, not in the order of view slots.
   */
  protected RecycleviewCartItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView cartItemDelete, AppCompatTextView cartItemDetail,
      AppCompatImageView cartItemImage, CustomAutoCompleteTextView cartItemName,
      AppCompatTextView cartItemSubTotal) {
    // The subclass passes 0 local fields, since nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartItemDelete = cartItemDelete;
    this.cartItemDetail = cartItemDetail;
    this.cartItemImage = cartItemImage;
    this.cartItemName = cartItemName;
    this.cartItemSubTotal = cartItemSubTotal;
  }

  @NonNull
  public static RecycleviewCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the row is added to
    // it.
    return ViewDataBinding.<RecycleviewCartItemBinding>inflateInternal(inflater, R.layout.recycleview_cart_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecycleviewCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the row gets no layout params from one and stays unattached.
    return ViewDataBinding.<RecycleviewCartItemBinding>inflateInternal(inflater, R.layout.recycleview_cart_item, null, false, component);
  }

  public static RecycleviewCartItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecycleviewCartItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class wrapped around the view, hence the cast.
    return (RecycleviewCartItemBinding)bind(component, view, R.layout.recycleview_cart_item);
  }
}
