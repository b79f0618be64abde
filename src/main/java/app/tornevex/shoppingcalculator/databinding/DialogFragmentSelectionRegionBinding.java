/*
 * Typed handle on dialog_fragment_selection_region. The static inflate and bind overloads all end
 * in ViewDataBinding's inflateInternal or bind with this layout id. The overloads without a
 * component pass DataBindingUtil's default one. The concrete subclass maps the views and calls the
 * constructor, which assigns the four final fields once.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.tornevex.shoppingcalculator.R;

/**
 * Holds the views of dialog_fragment_selection_region: the Cancel and Done texts, the region
 * list, and the root contentFrame, which takes the banner. It has no bindable variables.
 */
public abstract class DialogFragmentSelectionRegionBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final TextView done;

  @NonNull
  public final RecyclerView selectRegionRecycleView;

  /**
   * Parameters come in the same alphabetical order as the fields, so a subclass must pass cancel,
   * contentFrame, done, then the list.
   */
  protected DialogFragmentSelectionRegionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, RelativeLayout contentFrame, TextView done,
      RecyclerView selectRegionRecycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.contentFrame = contentFrame;
    this.done = done;
    this.selectRegionRecycleView = selectRegionRecycleView;
  }

  /**
   * With attachToRoot true, the inflated root is added to root; with false, root is used only for
   * layout parameters.
   */
  @NonNull
  public static DialogFragmentSelectionRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both inflate paths that take a parent end here.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentSelectionRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFragmentSelectionRegionBinding>inflateInternal(inflater, R.layout.dialog_fragment_selection_region, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentSelectionRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentSelectionRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's layout_ attributes are not applied until the view is added to
    // one.
    return ViewDataBinding.<DialogFragmentSelectionRegionBinding>inflateInternal(inflater, R.layout.dialog_fragment_selection_region, null, false, component);
  }

  /**
   * view must be the root of a dialog_fragment_selection_region inflation.
   */
  public static DialogFragmentSelectionRegionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentSelectionRegionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFragmentSelectionRegionBinding)bind(component, view, R.layout.dialog_fragment_selection_region);
  }
}
