/*
 * Drives the admin screen's buttons on a running MainActivity and checks their effects in the
 * database, preferences, toasts and app flags. Many buttons finish the activity and ask for a new
 * one. tapAndReload starts that requested activity and navigates back to admin, so a test can
 * chain taps. Table counts come from raw SQL and config values from the repository, both read
 * after idling.
 */
package app.tornevex.shoppingcalculator.admin

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.CrashHandler
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.AppDatabase
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.utils.Constants.IapProductId
import app.tornevex.shoppingcalculator.utils.ExchangeRateService
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.DebugGeography
import java.nio.file.Paths
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ratesserver.RateServer
import uk.co.deanwild.materialshowcaseview.PrefsManager

class AdminTest : AppTest() {
    /**
     * The three-value lists asserted below follow this order: unlockRemoveAds sets the first and
     * unlockUnlimitedShoppingRegions the second.
     */
    private val products = IapProductId.values().map { it.productId }

    /** Opens the admin screen through the nav graph (its drawer item stays hidden). */
    private fun openAdmin(activity: MainActivity = startMain()): MainActivity {
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .navController.navigate(R.id.adminFragment)
        // Idling lets the navigation and the admin screen's loads run before callers look up its
        // buttons.
        idle()
        return activity
    }

    /** Taps a button that reloads, and starts the activity the reload asked for, back on admin. */
    private fun tapAndReload(activity: MainActivity, id: Int): MainActivity {
        activity.findViewById<View>(id).performClick()
        idle()
        // The tap must end this activity. Robolectric only records the restart intent and does not
        // launch it, so the test builds the new activity itself.
        assertTrue(activity.isFinishing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The new activity opens on its start screen, so admin is navigated to again before the
        // next tap.
        return openAdmin(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())
    }

    private fun count(table: String): Long = io {
        // The table name goes straight into the SQL, so the names in counts must match the schema;
        // io keeps the query off the main thread.
        AppDatabase.getInstance(app).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getLong(0) }
    }

    /**
     * Order is fixed as locations, lists, items, images; the destructuring and index checks in the
     * test data test rely on it.
     */
    private fun counts() = listOf("locations", "shopping_lists", "shopping_items", "item_images").map { count(it) }

    /**
     * A missing row gives null, which the tests expect for a removed or never written key.
     */
    private fun config(key: String) = io { repo.getConfigByKey(key) }?.value

    private fun toastAfter(id: Int, activity: MainActivity): String? {
        // The reset keeps an earlier toast from ending the wait. Null is returned if no toast
        // shows within 10 seconds.
        ShadowToast.reset()
        activity.findViewById<View>(id).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) idle(50)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun crashButtonThrowsIntoCrashHandlerWhichPassesItOn() {
        val activity = openAdmin()
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        // The throw reaches the test thread through performClick, so the installed handler is not
        // run here and is called directly below.
        val crash = assertThrows(ArithmeticException::class.java) {
            activity.findViewById<View>(R.id.crash_handler).performClick()
        }

        val installed = Thread.getDefaultUncaughtExceptionHandler()
        var passedOn: Throwable? = null
        try {
            // A capturing default handler replaces the installed one while CrashHandler runs, so
            // the hand-on is recorded instead of ending the test; finally puts the installed
            // handler back.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
            CrashHandler(app).uncaughtException(Thread.currentThread(), crash)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed)
        }
        // assertSame requires the very same throwable object, not a wrapped copy.
        assertSame(crash, passedOn)
    }

    @Test
    fun resetShowcaseClearsTheTutorialFlagsAndReloads() {
        val activity = openAdmin()
        // The flag is set only after the activity starts, so clearing it is the reset's work and
        // not a fresh start's.
        PrefsManager(app, "show case").setFired()
        tapAndReload(activity, R.id.resetShowcase)
        assertFalse(PrefsManager(app, "show case").hasFired())
    }

    @Test
    fun testDataIsCreatedAndDeletedWithItsRowsWhileDemoDataIsEmpty() {
        var activity = openAdmin()
        val before = counts()
        activity = tapAndReload(activity, R.id.createTestData)
        val created = counts()
        val (locations, lists, items, images) = created
        // Exactly 20 locations are added. Lists only need to grow, and the item and image totals
        // must be equal.
        assertEquals(before[0] + 20, locations)
        assertTrue(lists > before[1] && items > 0)
        assertEquals(items, images)
        // Names come through the LiveData's await, which observes until a value arrives.
        assertEquals(
            (1..20).map { "Test Region $it" }.toSet(),
            activity.appRepository.getLocations().await().map { it.name }.filter { it.startsWith("Test") }.toSet()
        )

        // DataUtil's demo tables are empty: creating and deleting demo data changes nothing.
        activity = tapAndReload(tapAndReload(activity, R.id.createDemoData), R.id.deleteDemoData)
        // Demo create and delete leave every table count as the test data left it.
        assertEquals(created, counts())

        tapAndReload(activity, R.id.deleteTestData)
        // Deleting test data also removes its lists, items and images, returning every table to
        // its starting count.
        assertEquals(before, counts())
    }

    @Test
    fun npaConsentRowIsWrittenTrueOrFalseOrRemoved() {
        var activity = openAdmin()
        // Each step taps on the activity from the previous reload. The steps run in order, so the
        // last one removes a row written by the steps before it.
        for ((id, value, toast) in listOf(
            Triple(R.id.resetAdsNpaToTrue, "true", "ResetAdsConsentToNpa"),
            Triple(R.id.resetAdsNpaToFalse, "false", "ResetAdsConsentToPa"),
            Triple(R.id.removeAdsNpa, null, "RemoveAdsConsent"),
        )) {
            activity = tapAndReload(activity, id)
            assertEquals(value, config("serveNonPersonalizedAds"))
            // The toast shown before the reload is still the latest one after it, since
            // ShadowToast keeps it across activities.
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun debugGeographyIsSetToEeaOrNot() {
        // ConsentInformation is one instance per app, so finally turns debug geography off for
        // later tests.
        val consent = ConsentInformation.getInstance(app)
        try {
            val activity = tapAndReload(openAdmin(), R.id.setEeaRegion)
            assertEquals(DebugGeography.DEBUG_GEOGRAPHY_EEA, consent.debugGeography)
            assertTrue(consent.isRequestLocationInEeaOrUnknown)
            tapAndReload(activity, R.id.setNonEeaRegion)
            assertEquals(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA, consent.debugGeography)
            assertFalse(consent.isRequestLocationInEeaOrUnknown)
        } finally {
            consent.debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED
        }
    }

    @Test
    fun exchangeRateIsFetchedFromTheSetServiceOrItsErrorShown() {
        // Port 0 lets the system pick a free port; the server's address reaches
        // ExchangeRateService through the system property, which finally clears.
        val server = RateServer.start(0, Paths.get(RateServer.DEFAULT_DATA))
        val url = "http://127.0.0.1:${server.address.port}"
        try {
            System.setProperty(ExchangeRateService.BASE_URL_PROPERTY, url)
            val activity = openAdmin()
            // A successful fetch shows the rate itself as the toast text.
            assertEquals("7.8", toastAfter(R.id.fetchExchangeRate, activity))

            server.stop(0)
            // With the server stopped, the same button shows an error that names the host instead
            // of a rate.
            val error = toastAfter(R.id.fetchExchangeRate, activity)
            assertNotEquals("7.8", error)
            assertTrue(error, error!!.contains("127.0.0.1"))

            // An answer that comes after the screen is gone is dropped
            ShadowToast.reset()
            activity.findViewById<View>(R.id.fetchExchangeRate).performClick()
            // The activity is destroyed while the fetch is pending; after 1.5 seconds of idling,
            // the absence of a toast shows the late answer was dropped.
            main.pause().stop().destroy()
            idle(1500)
            assertNull(ShadowToast.getTextOfLatestToast())
        } finally {
            // Stopping in finally closes the server even when an assertion fails early.
            server.stop(0)
            System.clearProperty(ExchangeRateService.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun productsAreUnlockedAndUndoneLocally() {
        var activity = tapAndReload(openAdmin(), R.id.unlockRemoveAds)
        // A local unlock writes "true" only to its own product's config row and leaves the others
        // absent.
        assertEquals(listOf("true", null, null), products.map { config(it) })
        assertTrue(app.adsFree)
        // With ads removed, the drawer also hides the ads consent item.
        assertFalse(activity.binding.navigationView.menu.findItem(R.id.resetAdsConsentFragment).isVisible)
        activity = tapAndReload(activity, R.id.undoUnlockRemoveAds)
        assertFalse(app.adsFree)

        activity = tapAndReload(activity, R.id.unlockUnlimitedShoppingRegions)
        // The earlier undo removed the ads row, so only the regions row is set here.
        assertEquals(listOf(null, "true", null), products.map { config(it) })
        activity = tapAndReload(activity, R.id.undoUnlockUnlimitedShoppingRegions)
        assertEquals(listOf(null, null, null), products.map { config(it) })

        // Unlocking all features writes all three rows and turns adsFree on; its undo clears them
        // all again.
        activity = tapAndReload(activity, R.id.unlockAllFeatures)
        assertEquals(listOf("true", "true", "true"), products.map { config(it) })
        assertTrue(app.adsFree)
        tapAndReload(activity, R.id.undoUnlockAllFeatures)
        assertEquals(listOf(null, null, null), products.map { config(it) })
        assertFalse(app.adsFree)
    }

    @Test
    fun undoPurchasesEndsAtBillingSetupWithoutAStore() {
        // All three products are marked as bought before the start, and adsFree is set to match.
        for (key in products) io { repo.createConfig(ConfigEntity(key, "true", Calendar.getInstance())) }
        app.adsFree = true
        val activity = openAdmin()
        // With no store under Robolectric, undoing purchases stops at billing setup: rows stay,
        // adsFree stays on, the activity keeps running and no reload is requested.
        activity.findViewById<View>(R.id.undoPurchases).performClick()
        idle(1000)
        assertEquals(listOf("true", "true", "true"), products.map { config(it) })
        assertTrue(app.adsFree)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
