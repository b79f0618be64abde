/*
 * Gives typed access to the check image and the mThemeColorBar view of one inflated
 * recycleview_theme_item row. The inflate overloads end in ViewDataBinding.inflateInternal with
 * that layout, and the bind overloads end in the library's bind for it, so the library's mapping
 * supplies the concrete object. Callers use the two public fields.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;

/**
 * Holds the views of one theme row. It has no bindable variables; ThemeRecyclerAdapter colours
 * the bar and sets the check mark itself.
 */
public abstract class RecycleviewThemeItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView checkImage;

  /**
   * Typed only as View, so just View methods such as background or visibility are available
   * without a cast.
   */
  @NonNull
  public final View mThemeColorBar;

  /**
   * The arguments are alphabetical by field name, not in the order of view slots.
   */
  protected RecycleviewThemeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView checkImage, View mThemeColorBar) {
    // The shown subclass passes 0 as the local field count because it watches no observable
    // values.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImage = checkImage;
    this.mThemeColorBar = mThemeColorBar;
  }

  @NonNull
  public static RecycleviewThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.setDefaultComponent, or null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecycleviewThemeItemBinding>inflateInternal(inflater, R.layout.recycleview_theme_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecycleviewThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecycleviewThemeItemBinding>inflateInternal(inflater, R.layout.recycleview_theme_item, null, false, component);
  }

  public static RecycleviewThemeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecycleviewThemeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of this layout; the cast relies on the library returning this type for
    // it.
    return (RecycleviewThemeItemBinding)bind(component, view, R.layout.recycleview_theme_item);
  }
}
