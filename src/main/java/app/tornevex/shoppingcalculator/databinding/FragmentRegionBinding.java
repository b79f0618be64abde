/*
 * Declares the binding for fragment_region: two final view references supplied by a subclass
 * constructor, a view model field with an abstract setter, and static factories. Each inflate
 * overload either adds the default component or calls inflateInternal with the fragment_region
 * layout id. bind takes the same route for a view that is already inflated.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.tornevex.shoppingcalculator.R;
import app.tornevex.shoppingcalculator.screens.region.RegionFragmentViewModel;

/**
 * Holds the views of fragment_region: the region list and the root contentFrame, which takes the
 * banner. The view model variable is only stored; no view in the layout shows it.
 */
public abstract class FragmentRegionBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final RecyclerView regionRecylcerview;

  @Bindable
  protected RegionFragmentViewModel mViewModel;

  /**
   * _localFieldCount tells the superclass how many observed fields the subclass tracks. The two
   * views are stored as given.
   */
  protected FragmentRegionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout contentFrame, RecyclerView regionRecylcerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.regionRecylcerview = regionRecylcerview;
  }

  /**
   * getViewModel only reads mViewModel, so it returns null until a subclass has stored a value
   * there.
   */
  public abstract void setViewModel(@Nullable RegionFragmentViewModel viewModel);

  @Nullable
  public RegionFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() stays null unless a default component has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the inflated view is not
    // added to it.
    return ViewDataBinding.<FragmentRegionBinding>inflateInternal(inflater, R.layout.fragment_region, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout params written on the root in XML are not applied until the view
    // is added to a parent.
    return ViewDataBinding.<FragmentRegionBinding>inflateInternal(inflater, R.layout.fragment_region, null, false, component);
  }

  public static FragmentRegionBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_region, for example a fragment's root, rather than
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRegionBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind result is cast down to this layout's binding type.
    return (FragmentRegionBinding)bind(component, view, R.layout.fragment_region);
  }
}
