/*
 * Gives typed access to the fragment_admin layout's container and its nineteen buttons, with no
 * bindable variables. The static inflate and bind methods follow the same pattern as other
 * bindings: each call ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_admin layout id, and the default binding component is used when none is given. The
 * constructor stores the views once in final fields. No bound expressions act on these buttons, so
 * any click handling has to be attached through the public fields.
 */
package app.tornevex.shoppingcalculator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.R;

public abstract class FragmentAdminBinding extends ViewDataBinding {
  /**
   * The root of the layout, which occupies binding slot 0 in the subclass.
   */
  @NonNull
  public final LinearLayout contentFrame;

  /**
   * The button fields below are declared in alphabetical order, and the constructor's parameters
   * follow that same order.
   */
  @NonNull
  public final AppCompatButton crashHandler;

  @NonNull
  public final AppCompatButton createDemoData;

  @NonNull
  public final AppCompatButton createTestData;

  @NonNull
  public final AppCompatButton deleteDemoData;

  @NonNull
  public final AppCompatButton deleteTestData;

  @NonNull
  public final AppCompatButton fetchExchangeRate;

  @NonNull
  public final AppCompatButton removeAdsNpa;

  @NonNull
  public final AppCompatButton resetAdsNpaToFalse;

  @NonNull
  public final AppCompatButton resetAdsNpaToTrue;

  @NonNull
  public final AppCompatButton resetShowcase;

  @NonNull
  public final AppCompatButton setEeaRegion;

  @NonNull
  public final AppCompatButton setNonEeaRegion;

  @NonNull
  public final AppCompatButton undoPurchases;

  @NonNull
  public final AppCompatButton undoUnlockAllFeatures;

  @NonNull
  public final AppCompatButton undoUnlockRemoveAds;

  @NonNull
  public final AppCompatButton undoUnlockUnlimitedShoppingRegions;

  @NonNull
  public final AppCompatButton unlockAllFeatures;

  @NonNull
  public final AppCompatButton unlockRemoveAds;

  @NonNull
  public final AppCompatButton unlockUnlimitedShoppingRegions;

  /**
   * The views arrive already located; the parameters are in field-name order rather than layout
   * order, so a subclass must pass each view in the matching position, since a swap would go
   * unnoticed by the compiler.
   */
  protected FragmentAdminBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentFrame, AppCompatButton crashHandler, AppCompatButton createDemoData,
      AppCompatButton createTestData, AppCompatButton deleteDemoData,
      AppCompatButton deleteTestData, AppCompatButton fetchExchangeRate,
      AppCompatButton removeAdsNpa, AppCompatButton resetAdsNpaToFalse,
      AppCompatButton resetAdsNpaToTrue, AppCompatButton resetShowcase,
      AppCompatButton setEeaRegion, AppCompatButton setNonEeaRegion,
      AppCompatButton undoPurchases, AppCompatButton undoUnlockAllFeatures,
      AppCompatButton undoUnlockRemoveAds, AppCompatButton undoUnlockUnlimitedShoppingRegions,
      AppCompatButton unlockAllFeatures, AppCompatButton unlockRemoveAds,
      AppCompatButton unlockUnlimitedShoppingRegions) {
    // ViewDataBinding receives _localFieldCount as the number of observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.crashHandler = crashHandler;
    this.createDemoData = createDemoData;
    this.createTestData = createTestData;
    this.deleteDemoData = deleteDemoData;
    this.deleteTestData = deleteTestData;
    this.fetchExchangeRate = fetchExchangeRate;
    this.removeAdsNpa = removeAdsNpa;
    this.resetAdsNpaToFalse = resetAdsNpaToFalse;
    this.resetAdsNpaToTrue = resetAdsNpaToTrue;
    this.resetShowcase = resetShowcase;
    this.setEeaRegion = setEeaRegion;
    this.setNonEeaRegion = setNonEeaRegion;
    this.undoPurchases = undoPurchases;
    this.undoUnlockAllFeatures = undoUnlockAllFeatures;
    this.undoUnlockRemoveAds = undoUnlockRemoveAds;
    this.undoUnlockUnlimitedShoppingRegions = undoUnlockUnlimitedShoppingRegions;
    this.unlockAllFeatures = unlockAllFeatures;
    this.unlockRemoveAds = unlockRemoveAds;
    this.unlockUnlimitedShoppingRegions = unlockUnlimitedShoppingRegions;
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new hierarchy is added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<FragmentAdminBinding>inflateInternal(inflater, R.layout.fragment_admin, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout_ attributes are not applied
    // against any parent.
    return ViewDataBinding.<FragmentAdminBinding>inflateInternal(inflater, R.layout.fragment_admin, null, false, component);
  }

  public static FragmentAdminBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_admin, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdminBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because bind looks up the binding by the fragment_admin layout id.
    return (FragmentAdminBinding)bind(component, view, R.layout.fragment_admin);
  }
}
