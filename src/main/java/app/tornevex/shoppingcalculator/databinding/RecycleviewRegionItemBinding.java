package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.database.LocationEntity;

/**
 * Holds the views of one region row and its bindable variable regionItem. The subclass shows the
 * region's name and its default flag.
 */
public abstract class RecycleviewRegionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView mDeleteRegion;

  @NonNull
  public final AppCompatTextView mRegionNameTxt;

  @NonNull
  public final AppCompatRadioButton mRegionRadioButton;

  /**
   * Set only through setRegionItem. getRegionItem returns null until it has been called.
   */
  @Bindable
  protected LocationEntity mRegionItem;

  /**
   * The arguments are alphabetical by field name, not in the order of view slots.
   */
  protected RecycleviewRegionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView mDeleteRegion, AppCompatTextView mRegionNameTxt,
      AppCompatRadioButton mRegionRadioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mDeleteRegion = mDeleteRegion;
    this.mRegionNameTxt = mRegionNameTxt;
    this.mRegionRadioButton = mRegionRadioButton;
  }

  /**
   * The implementation marks the item dirty and schedules a rebind. Call executePendingBindings to
   * apply it at once.
   */
  public abstract void setRegionItem(@Nullable LocationEntity regionItem);

  @Nullable
  public LocationEntity getRegionItem() {
    return mRegionItem;
  }

  @NonNull
  public static RecycleviewRegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewRegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecycleviewRegionItemBinding>inflateInternal(inflater, R.layout.recycleview_region_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecycleviewRegionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewRegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecycleviewRegionItemBinding>inflateInternal(inflater, R.layout.recycleview_region_item, null, false, component);
  }

  public static RecycleviewRegionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecycleviewRegionItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecycleviewRegionItemBinding)bind(component, view, R.layout.recycleview_region_item);
  }
}
