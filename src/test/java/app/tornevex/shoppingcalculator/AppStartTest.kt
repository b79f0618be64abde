/*
 * Checks a first start on an empty database: MainActivity creates one default region, opens on the
 * cart with the calculator shown, and applies the theme saved before launch.
 */
package app.tornevex.shoppingcalculator

import android.util.TypedValue
import android.view.View
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.utils.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun startCreatesDefaultRegionAndShowsCartInSavedTheme() {
        assertEquals(0, io { repo.getLocationCount() })
        // The theme is saved before startMain, so the activity has to read it while it is created.
        ThemeManager.setNewTheme(app, ThemeManager.Theme.SangriaRed.themeID)

        val activity = startMain()

        val region = io { repo.getDefaultLocation() }
        assertNotNull(region)
        assertEquals(1, io { repo.getLocationCount() })
        assertTrue(activity.currentFragment is CartFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.calcView).visibility)
        val primary = TypedValue()
        activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true)
        val sangria = TypedValue()
        // The expected colour comes from a fresh theme with only the SangriaRed style applied, so
        // no colour value is written into the test.
        activity.resources.newTheme().apply { applyStyle(R.style.AppTheme_SangriaRedTheme, true) }
            .resolveAttribute(androidx.appcompat.R.attr.colorPrimary, sangria, true)
        assertEquals(sangria.data, primary.data)
    }
}
