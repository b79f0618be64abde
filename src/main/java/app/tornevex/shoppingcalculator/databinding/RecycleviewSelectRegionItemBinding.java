/*
 * Gives typed access to the check image and name text of one inflated
 * recycleview_select_region_item row. The inflate overloads all funnel into
 * ViewDataBinding.inflateInternal with that layout, and the bind overloads funnel into the
 * library's bind for it. The library's mapping for the layout supplies the concrete object, and
 * callers then use the public view fields.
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
 * Holds the views of one row of the select-region dialog. It has no bindable variables;
 * SelectRegionAdapter sets the name and the check mark itself.
 */
public abstract class RecycleviewSelectRegionItemBinding extends ViewDataBinding {
  /**
   * Public and final, so callers change the check image directly instead of through a bound
   * variable.
   */
  @NonNull
  public final AppCompatImageView checkImage;

  /**
   * Final and set once in the constructor, so the row's text view is always this same instance.
   */
  @NonNull
  public final AppCompatTextView name;

  /**
   * The arguments are alphabetical by field name, not in the order of view slots.
   */
  protected RecycleviewSelectRegionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView checkImage, AppCompatTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImage = checkImage;
    this.name = name;
  }

  @NonNull
  public static RecycleviewSelectRegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewSelectRegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through untouched; the non-deprecated overloads pass
    // DataBindingUtil.getDefaultComponent() here.
    return ViewDataBinding.<RecycleviewSelectRegionItemBinding>inflateInternal(inflater, R.layout.recycleview_select_region_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecycleviewSelectRegionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewSelectRegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecycleviewSelectRegionItemBinding>inflateInternal(inflater, R.layout.recycleview_select_region_item, null, false, component);
  }

  public static RecycleviewSelectRegionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecycleviewSelectRegionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated recycleview_select_region_item, and the cast relies on
    // the library returning this type for that layout.
    return (RecycleviewSelectRegionItemBinding)bind(component, view, R.layout.recycleview_select_region_item);
  }
}
