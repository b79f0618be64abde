/*
 * Robolectric tests of the language screen open it through the drawer and read its RecyclerView
 * rows. They pick a row, press Done, and then check the saved preference, the restart of
 * MainActivity, and the locale that the new activity and the application run in. Row helpers
 * scroll to a position before reading it, because a position off screen has no view holder. A
 * fresh-install test runs under zh-rTW device qualifiers. A third test changes the device
 * qualifiers, then calls the application's onConfigurationChanged to show that the chosen language
 * is reapplied.
 */
package app.tornevex.shoppingcalculator.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.utils.LocaleManager
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class LanguageTest : AppTest() {
    /**
     * Idles after the drawer action so the language fragment is attached before its RecyclerView
     * is looked up.
     */
    private fun MainActivity.openLanguage(): RecyclerView {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.languageFragment, 0)
        idle()
        return findViewById(R.id.languageRecylcerview)
    }

    /**
     * Scrolling makes the RecyclerView bind position i, and idle(50) lets layout run. The !! then
     * throws if no holder exists yet for that position.
     */
    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        idle(50)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Walks every adapter position and keeps the names of rows whose check image is VISIBLE. Each
     * row is looked up again for its name because the scroll in row can recycle views.
     */
    private fun RecyclerView.checkedRows() = (0 until adapter!!.itemCount)
        .filter { row(it).findViewById<View>(R.id.checkImage).visibility == View.VISIBLE }
        .map { row(it).findViewById<TextView>(R.id.mNameTxt).text.toString() }

    /**
     * Reads the hint of the activity's storeName field, whose text follows the language the
     * activity runs in.
     */
    private fun MainActivity.storeNameHint() = findViewById<TextView>(R.id.storeName).hint.toString()

    /** Picks row [i] of the language list and Done, then starts the activity that Done asks for. */
    private fun MainActivity.choose(i: Int): MainActivity {
        openLanguage().row(i).performClick()
        idle()
        shadowOf(this).clickMenuItem(R.id.done)
        idle()
        // The old activity is finishing, so this starts the MainActivity that Done requested and
        // returns it as the reloaded screen.
        return startMain()
    }

    @Test
    fun chosenLanguageIsSavedAndTheReloadedActivityRunsInItsLocaleAndShowsItsTexts() {
        // Consent already given: the screen shows its banner
        io { repo.createConfig(ConfigEntity("serveNonPersonalizedAds", "false", Calendar.getInstance())) }
        val activity = startMain()
        val list = activity.openLanguage()

        // Each position is scrolled into view and its name read. The adapter must list names in
        // the iteration order of LANGUAGE_TO_LOCALE's keys.
        val names = (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.mNameTxt).text.toString() }
        assertEquals(LocaleManager.LANGUAGE_TO_LOCALE.keys.toList(), names)
        // With no saved language, the default test locale leaves only English checked.
        assertEquals(listOf("English"), list.checkedRows())
        // The last row scrolls clear of the banner
        val banner = (list.parent as View).findViewWithTag<AdView>("AdMobBannerView")
        assertTrue(list.row(9).bottom <= banner.top)

        // A tap only moves the check mark to Deutsch; nothing is saved until Done is pressed.
        list.row(5).performClick()
        idle()
        assertEquals(listOf("Deutsch"), list.checkedRows())
        shadowOf(activity).clickMenuItem(R.id.done)
        idle()

        // The preference stores the row's display name under KEY_LANGUAGE, not a locale code.
        assertEquals("Deutsch", app.appSharedPreferences.getString(LocaleManager.KEY_LANGUAGE, null))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val reloaded = startMain()
        // After the reload, the activity configuration, the JVM default locale and the cached
        // mainActivityResources must all carry de-DE.
        assertEquals(Locale("de", "DE"), reloaded.resources.configuration.locales[0])
        assertEquals(Locale("de", "DE"), Locale.getDefault())
        assertEquals(Locale("de", "DE"), app.mainActivityResources!!.configuration.locales[0])
        assertEquals("Name des Geschäfts", reloaded.storeNameHint())

        // Row 8 holds the Japanese entry. choose presses Done and restarts the activity, so the
        // hint is read from the new activity.
        val japanese = reloaded.choose(8)
        assertEquals("日本語", app.appSharedPreferences.getString(LocaleManager.KEY_LANGUAGE, null))
        assertEquals("店名", japanese.storeNameHint())
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun freshInstallTakesTheDeviceLanguageAndDoneWithoutChangeOnlyCloses() {
        val activity = startMain()
        // The zh-rTW device qualifier is expected to resolve to the zh-HK locale, and the
        // traditional Chinese row is the one checked.
        assertEquals(Locale("zh", "HK"), activity.resources.configuration.locales[0])
        val list = activity.openLanguage()
        assertEquals(listOf("繁體中文"), list.checkedRows())

        // Done with the checked row unchanged returns to the cart without finishing the activity
        // or starting a new one.
        shadowOf(activity).clickMenuItem(R.id.done)
        idle()

        assertTrue(activity.currentFragment is CartFragment)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun deviceLanguageChangeReappliesTheChosenLanguage() {
        // The language is saved through LocaleManager before any activity starts, so startMain
        // runs in German.
        LocaleManager.setNewLanguage(LocaleManager.LANGUAGE_DE)
        startMain()

        // The first assertion confirms the resources really switched to fr-FR before the
        // application reacts.
        RuntimeEnvironment.setQualifiers("fr-rFR")
        assertEquals(Locale.FRANCE, app.resources.configuration.locales[0])
        // The application's handler is invoked directly with the changed configuration. Afterwards
        // the resources, the default locale and a new activity are all back in de-DE.
        app.onConfigurationChanged(app.resources.configuration)

        assertEquals(Locale("de", "DE"), app.resources.configuration.locales[0])
        assertEquals(Locale("de", "DE"), Locale.getDefault())
        // The decimal separator follows the reapplied German locale, so it is a comma rather than
        // the French setting.
        assertEquals(",", app.deviceDecimalSeparator)
        assertEquals(Locale("de", "DE"), startMain().resources.configuration.locales[0])
    }
}
