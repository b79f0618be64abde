/*
 * Typed handle on dialog_fragment_currency_list. Each inflate and bind overload resolves to
 * ViewDataBinding's inflateInternal or bind with that layout id. The overloads without a component
 * use DataBindingUtil's default component. The concrete subclass sets contentFrame once, in its
 * constructor.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;

/**
 * Holds the root of dialog_fragment_currency_list, contentFrame, which takes the banner. The
 * dialog finds its other views by id. It has no bindable variables.
 */
public abstract class DialogFragmentCurrencyListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentFrame;

  /**
   * _localFieldCount sizes the listener slots that ViewDataBinding keeps for observed fields;
   * contentFrame is the only view stored.
   */
  protected DialogFragmentCurrencyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
  }

  /**
   * With attachToRoot true, the inflated root is added to root; with false, root only lends its
   * layout parameters.
   */
  @NonNull
  public static DialogFragmentCurrencyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take a component explicitly; the others forward here with the
   * default.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentCurrencyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentCurrencyListBinding>inflateInternal(inflater, R.layout.dialog_fragment_currency_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentCurrencyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentCurrencyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes are not applied until it is added
    // somewhere.
    return ViewDataBinding.<DialogFragmentCurrencyListBinding>inflateInternal(inflater, R.layout.dialog_fragment_currency_list, null, false, component);
  }

  /**
   * view must be the root of a dialog_fragment_currency_list inflation.
   */
  public static DialogFragmentCurrencyListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentCurrencyListBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFragmentCurrencyListBinding)bind(component, view, R.layout.dialog_fragment_currency_list);
  }
}
