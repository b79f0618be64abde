/*
 * Saves and reads the chosen theme ID in the application's shared preferences under KEY_THEME.
 * setNewTheme writes an ID as given, getCurrentTheme reads it back with CobaltBlue as the
 * fallback, and Theme pairs each ID with a style resource for callers to apply.
 */
package app.tornevex.shoppingcalculator.utils

import android.content.Context
import android.content.SharedPreferences
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import timber.log.Timber

object ThemeManager {
    private const val KEY_THEME = "KEY_THEME"

    enum class Theme(val themeID: String, val styleRes: Int) {
        CobaltBlue("CobaltBlue", R.style.AppTheme_CobaltBlueTheme),
        SangriaRed("SangriaRed", R.style.AppTheme_SangriaRedTheme),
        RichSpringGreen("RichSpringGreen", R.style.AppTheme_RichSpringGreenTheme),
        Orange("Orange", R.style.AppTheme_OrangeTheme)
    }

    val THEMES: List<Theme> = listOf(
        Theme.CobaltBlue,
        Theme.SangriaRed,
        Theme.RichSpringGreen,
        Theme.Orange
    )

    private var defaultTheme = Theme.CobaltBlue

    fun setNewTheme(context: Context, theme: String) {
        persistThemePreference(context, theme)
    }

    fun getCurrentTheme(context: Context): String {
        // The non-null default keeps the assertion from failing when nothing is saved.
        val currentTheme =  getAppSharedPref(context).getString(KEY_THEME, defaultTheme.themeID)
        Timber.d("currentTheme:  $currentTheme")
        return currentTheme!!
    }

    private fun persistThemePreference(context: Context, themeID: String) {
        val editor = getAppSharedPref(context).edit()
        editor.putString(KEY_THEME, themeID)
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following read sees it.
        editor.apply()
    }

    private fun getAppSharedPref(context: Context): SharedPreferences {
        return (context.applicationContext as MainApplication).appSharedPreferences
    }
}
