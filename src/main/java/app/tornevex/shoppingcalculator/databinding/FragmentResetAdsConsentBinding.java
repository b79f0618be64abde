/*
 * Declares the reset-ads-consent binding's public surface: final view fields, the view model slot
 * and static factories. Each inflate overload ends in inflateInternal with
 * fragment_reset_ads_consent, taking either the caller's parent and attach flag or null and false,
 * while bind wraps a view that is already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.screens.resetadsconsent.ResetAdsConsentViewModel;

/**
 * Holds the views of fragment_reset_ads_consent: the reset button and the root contentFrame, which
 * takes the banner. The text of the current choice is bound to viewModel.currentAdsConsent by the
 * subclass.
 */
public abstract class FragmentResetAdsConsentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final Button reset;

  /**
   * Set only through setViewModel. getViewModel returns null until it has been called.
   */
  @Bindable
  protected ResetAdsConsentViewModel mViewModel;

  protected FragmentResetAdsConsentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contentFrame, Button reset) {
    // _localFieldCount sizes the parent's table of observed fields; the subclass passes 1, for the
    // consent LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.reset = reset;
  }

  /**
   * The implementation also marks the view model dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ResetAdsConsentViewModel viewModel);

  @Nullable
  public ResetAdsConsentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentResetAdsConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetAdsConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new views are added to root; with false root only supplies layout
    // params.
    return ViewDataBinding.<FragmentResetAdsConsentBinding>inflateInternal(inflater, R.layout.fragment_reset_ads_consent, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResetAdsConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResetAdsConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root view gets no layout params from a parent and is not attached to
    // anything.
    return ViewDataBinding.<FragmentResetAdsConsentBinding>inflateInternal(inflater, R.layout.fragment_reset_ads_consent, null, false, component);
  }

  public static FragmentResetAdsConsentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResetAdsConsentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding is built around the existing view, hence the cast to
    // this type.
    return (FragmentResetAdsConsentBinding)bind(component, view, R.layout.fragment_reset_ads_consent);
  }
}
