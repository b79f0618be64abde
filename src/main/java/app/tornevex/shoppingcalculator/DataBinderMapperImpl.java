/*
 * Resolves Android layout resource ids and root-view tags into the generated binding classes for
 * the app's 22 layouts, and maps bindable variable ids back to their names. A layout id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a private index from 1 to 22. That index
 * selects a switch case, which accepts the view only if its tag is the exact expected string and
 * then builds the matching binding. getLayoutId runs the reverse path, from tag string to layout
 * id, through a separate table, and convertBrIdToString reads a table keyed by the same numbers BR
 * declares. All tables are static, filled once in static initializers and only read afterwards.
 */
package app.tornevex.shoppingcalculator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tornevex.shoppingcalculator.databinding.ActivityMainBindingImpl;
import app.tornevex.shoppingcalculator.databinding.DialogFragmentCurrencyListBindingImpl;
import app.tornevex.shoppingcalculator.databinding.DialogFragmentSelectionRegionBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentAboutBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentAddRegionBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentAdminBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentCartBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentEditRegionBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentHelpBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentIapBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentLanguageBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentRegionBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentResetAdsConsentBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentShoppingListBindingImpl;
import app.tornevex.shoppingcalculator.databinding.FragmentThemeBindingImpl;
import app.tornevex.shoppingcalculator.databinding.RecycleviewCartItemBindingImpl;
import app.tornevex.shoppingcalculator.databinding.RecycleviewCurrencyItemBindingImpl;
import app.tornevex.shoppingcalculator.databinding.RecycleviewLanguageItemBindingImpl;
import app.tornevex.shoppingcalculator.databinding.RecycleviewRegionItemBindingImpl;
import app.tornevex.shoppingcalculator.databinding.RecycleviewSelectRegionItemBindingImpl;
import app.tornevex.shoppingcalculator.databinding.RecycleviewShoppinglistItemBindingImpl;
import app.tornevex.shoppingcalculator.databinding.RecycleviewThemeItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each LAYOUT_ constant is a private index used only inside this class. They run from 1 to 22
   * with no gaps, and none may be 0, because 0 is what a failed lookup in
   * INTERNAL_LAYOUT_ID_LOOKUP returns.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DIALOGFRAGMENTCURRENCYLIST = 2;

  private static final int LAYOUT_DIALOGFRAGMENTSELECTIONREGION = 3;

  private static final int LAYOUT_FRAGMENTABOUT = 4;

  private static final int LAYOUT_FRAGMENTADDREGION = 5;

  private static final int LAYOUT_FRAGMENTADMIN = 6;

  private static final int LAYOUT_FRAGMENTCART = 7;

  private static final int LAYOUT_FRAGMENTEDITREGION = 8;

  private static final int LAYOUT_FRAGMENTHELP = 9;

  private static final int LAYOUT_FRAGMENTIAP = 10;

  private static final int LAYOUT_FRAGMENTLANGUAGE = 11;

  private static final int LAYOUT_FRAGMENTREGION = 12;

  private static final int LAYOUT_FRAGMENTRESETADSCONSENT = 13;

  private static final int LAYOUT_FRAGMENTSHOPPINGLIST = 14;

  private static final int LAYOUT_FRAGMENTTHEME = 15;

  private static final int LAYOUT_RECYCLEVIEWCARTITEM = 16;

  private static final int LAYOUT_RECYCLEVIEWCURRENCYITEM = 17;

  private static final int LAYOUT_RECYCLEVIEWLANGUAGEITEM = 18;

  private static final int LAYOUT_RECYCLEVIEWREGIONITEM = 19;

  private static final int LAYOUT_RECYCLEVIEWSELECTREGIONITEM = 20;

  private static final int LAYOUT_RECYCLEVIEWSHOPPINGLISTITEM = 21;

  private static final int LAYOUT_RECYCLEVIEWTHEMEITEM = 22;

  /**
   * Keyed by R.layout resource id and valued by the private index, sized for its 22 entries. A
   * layout absent from this table reads as 0, which both getDataBinder overloads treat as unknown.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Every entry pairs a layout with the constant whose switch case constructs its binding.
    // Adding a layout needs a constant, an entry here, a case in getDataBinder and an
    // InnerLayoutIdLookup entry, all kept in step.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_currency_list, LAYOUT_DIALOGFRAGMENTCURRENCYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_selection_region, LAYOUT_DIALOGFRAGMENTSELECTIONREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_region, LAYOUT_FRAGMENTADDREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_admin, LAYOUT_FRAGMENTADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cart, LAYOUT_FRAGMENTCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_region, LAYOUT_FRAGMENTEDITREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iap, LAYOUT_FRAGMENTIAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_language, LAYOUT_FRAGMENTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_region, LAYOUT_FRAGMENTREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reset_ads_consent, LAYOUT_FRAGMENTRESETADSCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shopping_list, LAYOUT_FRAGMENTSHOPPINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_theme, LAYOUT_FRAGMENTTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_cart_item, LAYOUT_RECYCLEVIEWCARTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_currency_item, LAYOUT_RECYCLEVIEWCURRENCYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_language_item, LAYOUT_RECYCLEVIEWLANGUAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_region_item, LAYOUT_RECYCLEVIEWREGIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_select_region_item, LAYOUT_RECYCLEVIEWSELECTREGIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_shoppinglist_item, LAYOUT_RECYCLEVIEWSHOPPINGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycleview_theme_item, LAYOUT_RECYCLEVIEWTHEMEITEM);
  }

  /**
   * Builds the binding for a single root view. For example, a layoutId of R.layout.fragment_cart
   * maps to 7 and selects the LAYOUT_FRAGMENTCART case; with the tag "layout/fragment_cart_0" it
   * returns a new FragmentCartBindingImpl. Any layout id not in the table maps to 0, and the
   * method returns null without reading the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a missing key, which is why the internal indexes start at 1.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The view is dereferenced only for a mapped layout, so it must be non-null in that case or
      // a NullPointerException follows.
      final Object tag = view.getTag();
      // A missing tag is reported apart from a wrong one, with a RuntimeException instead of the
      // IllegalArgumentException the cases throw.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns or throws, and every index the lookup can produce has a case, so
      // a mapped layout never leaves the switch normally.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // equals is called on the literal, so a tag that is not a String simply fails the
          // comparison. The match is exact and case-sensitive.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // A tag that is present but differs, such as the tag of another layout, ends here, and
          // the received tag goes into the message.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTCURRENCYLIST: {
          if ("layout/dialog_fragment_currency_list_0".equals(tag)) {
            return new DialogFragmentCurrencyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_currency_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTSELECTIONREGION: {
          if ("layout/dialog_fragment_selection_region_0".equals(tag)) {
            return new DialogFragmentSelectionRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_selection_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDREGION: {
          if ("layout/fragment_add_region_0".equals(tag)) {
            return new FragmentAddRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADMIN: {
          if ("layout/fragment_admin_0".equals(tag)) {
            return new FragmentAdminBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_admin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCART: {
          if ("layout/fragment_cart_0".equals(tag)) {
            return new FragmentCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITREGION: {
          if ("layout/fragment_edit_region_0".equals(tag)) {
            return new FragmentEditRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELP: {
          if ("layout/fragment_help_0".equals(tag)) {
            return new FragmentHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIAP: {
          if ("layout/fragment_iap_0".equals(tag)) {
            return new FragmentIapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iap is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANGUAGE: {
          if ("layout/fragment_language_0".equals(tag)) {
            return new FragmentLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGION: {
          if ("layout/fragment_region_0".equals(tag)) {
            return new FragmentRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETADSCONSENT: {
          if ("layout/fragment_reset_ads_consent_0".equals(tag)) {
            return new FragmentResetAdsConsentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_ads_consent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHOPPINGLIST: {
          if ("layout/fragment_shopping_list_0".equals(tag)) {
            return new FragmentShoppingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shopping_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHEME: {
          if ("layout/fragment_theme_0".equals(tag)) {
            return new FragmentThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLEVIEWCARTITEM: {
          if ("layout/recycleview_cart_item_0".equals(tag)) {
            return new RecycleviewCartItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycleview_cart_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLEVIEWCURRENCYITEM: {
          if ("layout/recycleview_currency_item_0".equals(tag)) {
            return new RecycleviewCurrencyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycleview_currency_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLEVIEWLANGUAGEITEM: {
          if ("layout/recycleview_language_item_0".equals(tag)) {
            return new RecycleviewLanguageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycleview_language_item is invalid. Received: " + tag);
        }
        // Same shape as every case before it: an exact tag check, then construction of the binding
        // or an IllegalArgumentException naming the layout.
        case  LAYOUT_RECYCLEVIEWREGIONITEM: {
          if ("layout/recycleview_region_item_0".equals(tag)) {
            return new RecycleviewRegionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycleview_region_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLEVIEWSELECTREGIONITEM: {
          if ("layout/recycleview_select_region_item_0".equals(tag)) {
            return new RecycleviewSelectRegionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycleview_select_region_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLEVIEWSHOPPINGLISTITEM: {
          if ("layout/recycleview_shoppinglist_item_0".equals(tag)) {
            return new RecycleviewShoppinglistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycleview_shoppinglist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLEVIEWTHEMEITEM: {
          if ("layout/recycleview_theme_item_0".equals(tag)) {
            return new RecycleviewThemeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycleview_theme_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; null signals that this
    // mapper has no binding for that layout.
    return null;
  }

  /**
   * Overload for a root made of several views. It has no per-layout cases: for a mapped layout it
   * only checks that the first view carries a tag and then returns null. An unmapped layout
   * returns null without reading the array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below in
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected and the other elements are not read; a null first element would
      // throw NullPointerException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag checks in getDataBinder. The exact tag string yields its layout resource
   * id, so "layout/fragment_help_0" gives R.layout.fragment_help, while a null or unknown tag
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early also avoids touching InnerLayoutIdLookup, whose class initialization builds
    // its table on first use.
    if (tag == null) {
      return 0;
    }
    // The boxed Integer is checked for null before unboxing, since unboxing the null for a missing
    // entry would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a bindable variable id to its name, so 3 gives "shoppingCartConstants". The numbers
   * in InnerBrLookup must match the constants in BR.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 4, and that null is passed straight back
    // to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh one-element list holding the data binding library's base-adapters mapper, so
   * each call allocates a new mapper instance and a new list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built by its static initializer on first access. The JVM runs that
   * once and thread-safely, so the cost falls on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Keys 0 to 4 and their names mirror BR one for one, including the _all entry at 0.
      sKeys.put(0, "_all");
      sKeys.put(1, "locationConstants");
      sKeys.put(2, "regionItem");
      sKeys.put(3, "shoppingCartConstants");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Second holder, set up lazily in the same way on the first getLayoutId call with a non-null
   * tag, and sized for its 22 entries.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Keys are the same literal tags the switch cases accept, and values are the layout ids
      // keyed in INTERNAL_LAYOUT_ID_LOOKUP. A tag found here therefore leads through getDataBinder
      // to a binding.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/dialog_fragment_currency_list_0", R.layout.dialog_fragment_currency_list);
      sKeys.put("layout/dialog_fragment_selection_region_0", R.layout.dialog_fragment_selection_region);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_add_region_0", R.layout.fragment_add_region);
      sKeys.put("layout/fragment_admin_0", R.layout.fragment_admin);
      sKeys.put("layout/fragment_cart_0", R.layout.fragment_cart);
      sKeys.put("layout/fragment_edit_region_0", R.layout.fragment_edit_region);
      sKeys.put("layout/fragment_help_0", R.layout.fragment_help);
      sKeys.put("layout/fragment_iap_0", R.layout.fragment_iap);
      sKeys.put("layout/fragment_language_0", R.layout.fragment_language);
      sKeys.put("layout/fragment_region_0", R.layout.fragment_region);
      sKeys.put("layout/fragment_reset_ads_consent_0", R.layout.fragment_reset_ads_consent);
      sKeys.put("layout/fragment_shopping_list_0", R.layout.fragment_shopping_list);
      sKeys.put("layout/fragment_theme_0", R.layout.fragment_theme);
      sKeys.put("layout/recycleview_cart_item_0", R.layout.recycleview_cart_item);
      sKeys.put("layout/recycleview_currency_item_0", R.layout.recycleview_currency_item);
      sKeys.put("layout/recycleview_language_item_0", R.layout.recycleview_language_item);
      sKeys.put("layout/recycleview_region_item_0", R.layout.recycleview_region_item);
      sKeys.put("layout/recycleview_select_region_item_0", R.layout.recycleview_select_region_item);
      sKeys.put("layout/recycleview_shoppinglist_item_0", R.layout.recycleview_shoppinglist_item);
      sKeys.put("layout/recycleview_theme_item_0", R.layout.recycleview_theme_item);
    }
  }
}
