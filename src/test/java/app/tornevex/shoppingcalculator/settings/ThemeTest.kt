/*
 * Robolectric tests of the theme screen check preview, save and revert. Tapping a row previews
 * that theme on the toolbar and status bar at once. Done then saves the theme through ThemeManager
 * and restarts MainActivity. The toolbar's Up button instead drops the preview and returns to the
 * cart in the saved theme. Colours are compared as ints resolved through ContextCompat.
 */
package app.tornevex.shoppingcalculator.settings

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.utils.ThemeManager
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ThemeTest : AppTest() {
    /**
     * These are getters, so each read resolves the colour against app at that moment.
     */
    private val cobalt get() = ContextCompat.getColor(app, R.color.cobaltBlue)
    private val orange get() = ContextCompat.getColor(app, R.color.orange)

    private fun MainActivity.openTheme(): RecyclerView {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.themeFragment, 0)
        idle()
        return findViewById(R.id.themeRecylcerview)
    }

    /**
     * The cast needs the toolbar background to be a ColorDrawable; any other drawable throws here.
     */
    private fun MainActivity.toolbarColor() = (findViewById<Toolbar>(R.id.toolbar).background as ColorDrawable).color

    /**
     * Reads only the views currently attached as children, so all four theme rows must fit on
     * screen to be checked.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun tappedThemePreviewsAndDoneReloadsInIt() {
        val activity = startMain()
        val list = activity.openTheme()
        // Reads each attached row's colour bar in child order. The expected order is cobalt,
        // sangria, spring green, then orange.
        val bars = list.rows().map { (it.findViewById<View>(R.id.mThemeColorBar).background as ColorDrawable).color }
        val colors = listOf(R.color.cobaltBlue, R.color.sangriaRed, R.color.richSpringGreen, R.color.orange)
        assertEquals(colors.map { ContextCompat.getColor(app, it) }, bars)
        // Only the cobalt row is checked by default. The other rows hide their mark as INVISIBLE
        // rather than GONE.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE),
            list.rows().map { it.findViewById<View>(R.id.checkImage).visibility })

        // Row 3 is the orange theme, and the tap previews it on this activity without saving it.
        list.rows()[3].performClick()
        idle()
        assertEquals(orange, activity.toolbarColor())
        assertEquals(orange, activity.window.statusBarColor)
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE),
            list.rows().map { it.findViewById<View>(R.id.checkImage).visibility })
        shadowOf(activity).clickMenuItem(R.id.done)
        idle()

        // Done stores Orange's themeID, which the restarted activity then applies to its toolbar.
        assertEquals(ThemeManager.Theme.Orange.themeID, ThemeManager.getCurrentTheme(app))
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(orange, startMain().toolbarColor())
    }

    @Test
    fun upRevertsThePreviewAndDoneWithoutChangeOnlyCloses() {
        val activity = startMain()
        activity.openTheme().rows()[3].performClick()
        idle()
        assertEquals(orange, activity.toolbarColor())

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        idle()

        assertTrue(activity.currentFragment is CartFragment)
        // Up has restored cobalt on the toolbar and status bar, and the saved theme is still
        // CobaltBlue.
        assertEquals(cobalt, activity.toolbarColor())
        assertEquals(cobalt, activity.window.statusBarColor)
        assertEquals(ThemeManager.Theme.CobaltBlue.themeID, ThemeManager.getCurrentTheme(app))

        // Reopened with no tap, Done sees no change, so the activity stays open and nothing is
        // started.
        activity.openTheme()
        shadowOf(activity).clickMenuItem(R.id.done)
        idle()
        assertTrue(activity.currentFragment is CartFragment)
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
