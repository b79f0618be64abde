/*
 * Gives typed access to the in-app purchase layout: the static methods inflate fragment_iap, or
 * wrap a view tree that already exists, and return this binding with its RecyclerView exposed as
 * products. The overloads without a component fill in DataBindingUtil's default component and pass
 * it to the deprecated overloads, which call inflateInternal or bind with the layout id.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.tornevex.shoppingcalculator.R;

/**
 * Holds the product list of fragment_iap. It has no bindable variables.
 */
public abstract class FragmentIapBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView products;

  protected FragmentIapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView products) {
    // The local field count tells ViewDataBinding how many observables may be registered.
    super(_bindingComponent, _root, _localFieldCount);
    this.products = products;
  }

  @NonNull
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only takes layout
    // parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIapBinding>inflateInternal(inflater, R.layout.fragment_iap, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives a detached tree, so the caller has to add it to a container.
    return ViewDataBinding.<FragmentIapBinding>inflateInternal(inflater, R.layout.fragment_iap, null, false, component);
  }

  public static FragmentIapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIapBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_iap and does not inflate again.
    return (FragmentIapBinding)bind(component, view, R.layout.fragment_iap);
  }
}
