/*
 * Exposes one currency row's views as final fields, set once by the constructor, and static ways
 * to get an instance. The inflate overloads end in inflateInternal with recycleview_currency_item,
 * either under the caller's parent and attach flag or with no parent; bind wraps a row view that
 * is already inflated. Overloads without a component pass DataBindingUtil.getDefaultComponent().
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
 * Holds the views of one currency row. It has no bindable variables; CurrencyItemAdapter sets
 * the text and the check mark itself.
 */
public abstract class RecycleviewCurrencyItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView checkImage;

  @NonNull
  public final AppCompatTextView mCurrencyTxt;

  /**
   * The arguments are alphabetical by field name, not in the order of view slots.
   */
  protected RecycleviewCurrencyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView checkImage, AppCompatTextView mCurrencyTxt) {
    // The subclass passes 0 local fields, as nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImage = checkImage;
    this.mCurrencyTxt = mCurrencyTxt;
  }

  @NonNull
  public static RecycleviewCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the row is added to
    // it.
    return ViewDataBinding.<RecycleviewCurrencyItemBinding>inflateInternal(inflater, R.layout.recycleview_currency_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecycleviewCurrencyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecycleviewCurrencyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the row gets no parent layout params and stays unattached.
    return ViewDataBinding.<RecycleviewCurrencyItemBinding>inflateInternal(inflater, R.layout.recycleview_currency_item, null, false, component);
  }

  public static RecycleviewCurrencyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecycleviewCurrencyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses which binding class wraps the view, hence the cast.
    return (RecycleviewCurrencyItemBinding)bind(component, view, R.layout.recycleview_currency_item);
  }
}
