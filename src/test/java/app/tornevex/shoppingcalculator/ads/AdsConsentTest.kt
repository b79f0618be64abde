/*
 * Checks what the app does about ad consent when it starts, and what the drawer's reset screen
 * then does. In the default test setup, every user who has stored no choice sees a three-item
 * consent form. Picking non-personalized ads stores "true" under npaKey, sets the consent SDK's
 * status and restarts MainActivity. The next startMain stands for that restarted activity, which
 * should show a banner and the quick-start tutorial. The tests share two stores of state: config
 * rows, written and polled through AdsTest's setConfig and assertConfig, and the
 * ConsentInformation singleton reached through consentInfo.
 */
package app.tornevex.shoppingcalculator.ads

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.screens.iap.IapFragment
import app.tornevex.shoppingcalculator.utils.Constants
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.consent.DebugGeography
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class AdsConsentTest : AdsTest() {
    /**
     * Config key that holds the choice. These tests store "true" for non-personalized ads, and
     * "false" together with a PERSONALIZED status.
     */
    private val npaKey = "serveNonPersonalizedAds"
    /**
     * A getter, so every use looks up the instance for the current app and no test holds on to an
     * old one.
     */
    private val consentInfo get() = ConsentInformation.getInstance(app)
    /**
     * Drawer destinations that must each carry exactly one banner once consent is stored, and none
     * once ads are removed.
     */
    private val bannerScreens = listOf(R.id.shoppingListFragment, R.id.regionFragment, R.id.resetAdsConsentFragment,
        R.id.languageFragment, R.id.themeFragment, R.id.helpFragment)

    /**
     * Text of the newest alert dialog's positive button, or null if it has none; the tutorial
     * dialog is recognised by its quick_start label.
     */
    private fun latestDialogButton() =
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)?.text?.toString()

    @Test
    fun eeaUserChoosesNonPersonalizedAdsOnCartThenGetsBannerAndTutorial() {
        val activity = startMain()
        // Right after start, the newest dialog is the form, and no banner is loaded before a
        // choice is made.
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Personalized ads", "Non-personalized ads", "Ad-free (paid)"),
            shadowOf(form).items.map { it.toString() })
        assertTrue(activity.currentFragment.banners().isEmpty())

        // Index 1 is "Non-personalized ads" in the item list checked above.
        shadowOf(form).clickOnItem(1)
        idle()

        assertConfig("true", npaKey)
        assertEquals(ConsentStatus.NON_PERSONALIZED, consentInfo.consentStatus)
        // The choice finishes this activity and starts a new MainActivity instead of loading ads
        // in place.
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The reloaded activity: banner (sample unit id) and tutorial, no form.
        val reloaded = startMain()
        val banner = reloaded.currentFragment.banners().single()
        assertEquals(app.getString(R.string.admob_unit_id_for_testing), banner.adUnitId)
        // The banner's first child carries a label for the consent kind: "Ad (non-personalized)"
        // here, plain "Ad" for personalized ads.
        assertEquals("Ad (non-personalized)", (banner.getChildAt(0) as TextView).text.toString())
        assertEquals(app.getString(R.string.quick_start), latestDialogButton())
        // The reset item appears only once a choice is stored.
        assertTrue(reloaded.drawerItem(R.id.resetAdsConsentFragment).isVisible)
    }

    @Test
    fun eeaUserChoosingAdFreeOpensPurchasesAndStoresNoChoice() {
        val activity = startMain()
        // Index 2 is "Ad-free (paid)".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        idle()

        assertTrue(activity.currentFragment is IapFragment)
        // Choosing ad-free writes no row, so null is expected; assertConfig still waits up to 3 s
        // in case a write lands late.
        assertConfig(null, npaKey)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun nonEeaUserGetsBannerAndTutorialWithoutForm() {
        // Set before startMain, because the geography is read as the app starts.
        consentInfo.debugGeography = DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
        val activity = startMain()

        assertEquals(1, activity.currentFragment.banners().size)
        assertEquals(app.getString(R.string.quick_start), latestDialogButton())
        assertConfig(null, npaKey)
        // Outside the EEA a banner shows, but there is no consent to reset.
        assertFalse(activity.drawerItem(R.id.resetAdsConsentFragment).isVisible)
    }

    @Test
    fun statusKnownToConsentSdkLoadsBannerWithoutForm() {
        // The status is known only to the consent SDK, with no config row, and it is still enough
        // to skip the form.
        consentInfo.consentStatus = ConsentStatus.PERSONALIZED
        val activity = startMain()

        assertEquals("Ad", (activity.currentFragment.banners().single().getChildAt(0) as TextView).text.toString())
        // Only an item-list dialog has a listView, so this checks that no form was shown while
        // other dialogs may still appear.
        assertTrue(ShadowDialog.getShownDialogs().none { (it as? AlertDialog)?.listView != null })
    }

    @Test
    fun bannerOnEachScreenOnceConsentIsStored() {
        // A stored config row alone is enough to show banners.
        setConfig(npaKey, "true")
        val activity = startMain()
        assertEquals(1, activity.currentFragment.banners().size)
        for (screen in bannerScreens) {
            activity.openFromDrawer(screen)
            // The fragment's toString is the failure message, naming the screen that broke.
            assertEquals(activity.currentFragment.toString(), 1, activity.currentFragment.banners().size)
        }
        val params = activity.currentFragment.banners().single().layoutParams as RelativeLayout.LayoutParams
        // On the last screen, helpFragment, the banner is pinned to the bottom of its
        // RelativeLayout parent.
        assertEquals(RelativeLayout.TRUE, params.rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
    }

    @Test
    fun noBannerNorConsentWhenRemoveAdsBought() {
        setConfig(Constants.IapProductId.REMOVE_ADS.productId, "true")
        // The purchase row only takes effect when the app is created, so onCreate is run again
        // after writing it.
        app.onCreate()  // restart: checkAdsFree reads the purchase
        assertTrue(app.adsFree)

        val activity = startMain()
        assertTrue(activity.currentFragment.banners().isEmpty())
        assertTrue(ShadowDialog.getShownDialogs().none { (it as? AlertDialog)?.listView != null })
        assertFalse(activity.drawerItem(R.id.resetAdsConsentFragment).isVisible)
        for (screen in bannerScreens) {
            activity.openFromDrawer(screen)
            assertTrue(activity.currentFragment.toString(), activity.currentFragment.banners().isEmpty())
        }
    }

    @Test
    fun resetConsentShowsChoiceThenClearsItAndAsksAgain() {
        // Both stores hold a personalized choice, so the reset screen has a current choice to
        // show.
        setConfig(npaKey, "false")
        consentInfo.consentStatus = ConsentStatus.PERSONALIZED
        val activity = startMain()
        assertTrue(activity.drawerItem(R.id.resetAdsConsentFragment).isVisible)

        activity.openFromDrawer(R.id.resetAdsConsentFragment)
        val found = ArrayList<View>()
        // The reset screen must show exactly one text containing "Current choice":
        // current_ads_consent filled with ads_consent_pa.
        activity.currentFragment.requireView().findViewsWithText(found, "Current choice", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(listOf(app.getString(R.string.current_ads_consent, app.getString(R.string.ads_consent_pa))),
            found.map { (it as TextView).text.toString() })

        // The reset clears the config row, puts the SDK status back to UNKNOWN and restarts the
        // activity.
        activity.findViewById<View>(R.id.reset).performClick()
        idle()

        assertConfig(null, npaKey)
        assertEquals(ConsentStatus.UNKNOWN, consentInfo.consentStatus)
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val reloaded = startMain()
        // Three items means the consent form is shown again.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.size)
        assertFalse(reloaded.drawerItem(R.id.resetAdsConsentFragment).isVisible)
    }
}
