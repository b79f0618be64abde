package app.tornevex.shoppingcalculator.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.screens.about.AboutFragment
import app.tornevex.shoppingcalculator.screens.help.HelpFragment
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AboutHelpTest : AppTest() {
    /**
     * Performs the drawer menu's action and then idles, so the fragment transaction has run before
     * the caller reads currentFragment.
     */
    private fun MainActivity.openFromDrawer(id: Int) {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
        idle()
    }

    @Test
    fun aboutShowsLogoVersionCopyrightAndStartsEachLink() {
        val activity = startMain()
        activity.openFromDrawer(R.id.aboutFragment)
        assertTrue(activity.currentFragment is AboutFragment)

        // The cast needs the logo to be a RoundedBitmapDrawable; any other drawable type throws
        // here before isCircular is checked.
        assertTrue((activity.findViewById<ImageView>(R.id.logo).drawable as RoundedBitmapDrawable).isCircular)
        assertEquals("Version 1.2.2", activity.findViewById<TextView>(R.id.appVersion).text.toString())
        // The expected year comes from the default Calendar at run time, so the assertion does not
        // tie itself to a fixed year.
        assertEquals("Copyright © ${Calendar.getInstance().get(Calendar.YEAR)}",
            activity.findViewById<TextView>(R.id.copyright).text.toString())

        // nextStartedActivity removes the intent it returns from the shadow's queue, so each tap's
        // checks see only the intent from that click.
        fun tap(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        tap(R.id.contactUs).let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto", it.data!!.scheme) }
        tap(R.id.privacy).let { assertEquals(Intent.ACTION_VIEW, it.action); assertTrue(it.dataString!!.endsWith("/privacy_policy.html")) }
        tap(R.id.disclaimer).let { assertEquals(Intent.ACTION_VIEW, it.action); assertTrue(it.dataString!!.endsWith("/disclaimer.html")) }
        // This first tap runs with activity checking off, so the market intent is simply recorded.
        // Its query is reused below to build the web page address.
        val market = tap(R.id.rateApp).also { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("market", it.data!!.scheme) }
        // With no app store, rating opens the store's web page
        shadowOf(app).checkActivities(true)
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?" + market.data!!.query))
        shadowOf(app.packageManager).addResolveInfoForIntent(page, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Web" } })
        assertEquals(page.data, tap(R.id.rateApp).data)
        // Checking is switched back off so the share chooser intent is recorded without needing a
        // registered resolver.
        shadowOf(app).checkActivities(false)
        tap(R.id.shareApp).let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            // The chooser carries the actual share intent in EXTRA_INTENT, so the action, type and
            // text checks read that inner intent.
            val share = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals("text/plain", share.type)
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("http://play.google.com/store/apps/details?id="))
        }
    }

    @Test
    fun helpShowsItsTextAboveTheBanner() {
        // The seeded row stands for ad consent already given, so the Help screen lays out the
        // banner that the final assertion measures against.
        io { repo.createConfig(ConfigEntity("serveNonPersonalizedAds", "false", Calendar.getInstance())) }
        val activity = startMain()
        activity.openFromDrawer(R.id.helpFragment)
        val fragment = activity.currentFragment
        assertTrue(fragment is HelpFragment)

        val banner = fragment.requireView().findViewWithTag<AdView>("AdMobBannerView")
        // Views are read by position: the first child of the fragment root is cast to the
        // ScrollView, and the ScrollView's first child to the help TextView. A reordered layout
        // makes these casts throw.
        val scroll = (fragment.requireView() as ViewGroup).getChildAt(0) as ScrollView
        val text = scroll.getChildAt(0) as TextView
        assertEquals(app.getString(R.string.help_text), text.text.toString())
        // Scrolled to its end, the text ends above the banner
        scroll.scrollTo(0, 100000)
        // Subtracting scrollY turns the text's bottom edge into a visible offset, which must be no
        // lower than the banner's top.
        assertTrue(text.bottom - scroll.scrollY <= banner.top)
    }
}
