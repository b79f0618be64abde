/*
 * Typed handle on fragment_about. Every inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with the fragment_about id. The overloads without a component pass
 * DataBindingUtil's default one. The concrete subclass assigns the eight final fields once,
 * through the constructor. The fields and the constructor parameters share the same alphabetical
 * order.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;

/**
 * Holds the views of fragment_about: the logo, version and copyright texts AboutFragment fills
 * in, and the five link rows it attaches click listeners to. It has no bindable variables.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView rateApp;

  @NonNull
  public final TextView shareApp;

  /**
   * A subclass must pass the views in this order; two swapped TextViews would still compile and
   * land in the wrong fields.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appVersion, TextView contactUs, TextView copyright, TextView disclaimer,
      ImageView logo, TextView privacy, TextView rateApp, TextView shareApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.contactUs = contactUs;
    this.copyright = copyright;
    this.disclaimer = disclaimer;
    this.logo = logo;
    this.privacy = privacy;
    this.rateApp = rateApp;
    this.shareApp = shareApp;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; with false, root is used only
   * for layout parameters.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads let a caller choose the component; the rest forward to them with the
   * default.
   */
  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_ attributes are not applied until the view is added to
    // a container.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  /**
   * view must be the root of a fragment_about inflation.
   */
  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
