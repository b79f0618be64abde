/*
 * Gives typed access to the language screen layout: the static methods inflate fragment_language,
 * or wrap a view tree that already exists, and return this binding. The binding exposes the root
 * RelativeLayout as contentFrame and the language list as languageRecylcerview. The overloads
 * without a component use DataBindingUtil's default component and pass it on to the deprecated
 * overloads, which call inflateInternal or bind with the layout id.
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
import androidx.recyclerview.widget.RecyclerView;

import app.tornevex.shoppingcalculator.R;

/**
 * Holds the views of fragment_language: the language list and the root contentFrame, which
 * takes the banner. It has no bindable variables.
 */
public abstract class FragmentLanguageBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final RecyclerView languageRecylcerview;

  /**
   * The two views come in the order given by the subclass's bindings slots, and each is stored
   * once in a final field.
   */
  protected FragmentLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentFrame, RecyclerView languageRecylcerview) {
    // The local field count sets how many observables ViewDataBinding can track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.languageRecylcerview = languageRecylcerview;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the tree is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLanguageBinding>inflateInternal(inflater, R.layout.fragment_language, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the returned tree is detached and the caller has to place it.
    return ViewDataBinding.<FragmentLanguageBinding>inflateInternal(inflater, R.layout.fragment_language, null, false, component);
  }

  public static FragmentLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_language instead of creating a new one.
    return (FragmentLanguageBinding)bind(component, view, R.layout.fragment_language);
  }
}
