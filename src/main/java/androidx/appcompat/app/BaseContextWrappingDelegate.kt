/*
 * Wraps another AppCompatDelegate and changes only the context that attachBaseContext2 produces.
 * That method lets the wrapped delegate build its context first. It then layers a theme wrapper
 * over it, whose configuration is a copy of the base's with the locale taken from LocaleManager's
 * current language, so the language override sits on top of whatever appcompat applied. Every
 * other override forwards its arguments and result unchanged. The wrapped delegate, fixed at
 * construction, is the only state.
 */
package androidx.appcompat.app

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import app.tornevex.shoppingcalculator.utils.LocaleManager

/**
 * Hands every call to the activity's own delegate, and wraps the base context it gives with the
 * app's chosen language, so that appcompat's own configuration does not bring back the device's.
 */
class BaseContextWrappingDelegate(private val superDelegate: AppCompatDelegate) : AppCompatDelegate() {

    override fun attachBaseContext2(context: Context): Context {
        // The wrapped delegate goes first; wrapping its output rather than the raw context keeps
        // its own configuration handling and puts the locale override last.
        val base = superDelegate.attachBaseContext2(context)
        // A language with no entry in the map returns the wrapped delegate's context untouched, so
        // the device language stays in effect.
        val locale = LocaleManager.LANGUAGE_TO_LOCALE[LocaleManager.getCurrentLanguage()] ?: return base
        // A copy, so the base context's own resources configuration is left unchanged; only the
        // locale differs from it.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        // A ContextThemeWrapper is used because it can hold an override configuration.
        // applyOverrideConfiguration must run before anything reads the wrapper's resources, so it
        // is done here, before the wrapper is returned.
        return ContextThemeWrapper(base, R.style.Theme_AppCompat_Empty).apply {
            applyOverrideConfiguration(configuration)
        }
    }

    override fun getSupportActionBar() = superDelegate.supportActionBar
    override fun setSupportActionBar(toolbar: Toolbar?) = superDelegate.setSupportActionBar(toolbar)
    override fun getMenuInflater(): MenuInflater = superDelegate.menuInflater
    override fun onCreate(savedInstanceState: Bundle?) = superDelegate.onCreate(savedInstanceState)
    override fun onPostCreate(savedInstanceState: Bundle?) = superDelegate.onPostCreate(savedInstanceState)
    override fun onConfigurationChanged(newConfig: Configuration?) = superDelegate.onConfigurationChanged(newConfig)
    override fun onStart() = superDelegate.onStart()
    override fun onStop() = superDelegate.onStop()
    override fun onPostResume() = superDelegate.onPostResume()
    override fun setTheme(themeResId: Int) = superDelegate.setTheme(themeResId)
    override fun <T : View?> findViewById(id: Int): T? = superDelegate.findViewById<T>(id)
    override fun setContentView(v: View?) = superDelegate.setContentView(v)
    override fun setContentView(resId: Int) = superDelegate.setContentView(resId)
    override fun setContentView(v: View?, lp: ViewGroup.LayoutParams?) = superDelegate.setContentView(v, lp)
    override fun addContentView(v: View?, lp: ViewGroup.LayoutParams?) = superDelegate.addContentView(v, lp)
    /**
     * The older entry point forwards as is and adds no locale; only attachBaseContext2 applies the
     * chosen language.
     */
    override fun attachBaseContext(context: Context?) = superDelegate.attachBaseContext(context)
    override fun setTitle(title: CharSequence?) = superDelegate.setTitle(title)
    override fun invalidateOptionsMenu() = superDelegate.invalidateOptionsMenu()
    override fun onDestroy() = superDelegate.onDestroy()
    override fun getDrawerToggleDelegate() = superDelegate.drawerToggleDelegate
    override fun requestWindowFeature(featureId: Int) = superDelegate.requestWindowFeature(featureId)
    override fun hasWindowFeature(featureId: Int) = superDelegate.hasWindowFeature(featureId)
    override fun startSupportActionMode(callback: ActionMode.Callback) = superDelegate.startSupportActionMode(callback)
    override fun installViewFactory() = superDelegate.installViewFactory()
    override fun createView(parent: View?, name: String?, context: Context, attrs: AttributeSet) =
        superDelegate.createView(parent, name, context, attrs)
    override fun setHandleNativeActionModesEnabled(enabled: Boolean) = superDelegate.setHandleNativeActionModesEnabled(enabled)
    override fun isHandleNativeActionModesEnabled() = superDelegate.isHandleNativeActionModesEnabled
    override fun onSaveInstanceState(outState: Bundle?) = superDelegate.onSaveInstanceState(outState)
    override fun applyDayNight() = superDelegate.applyDayNight()
    override fun setLocalNightMode(mode: Int) = superDelegate.setLocalNightMode(mode)
    override fun getLocalNightMode() = superDelegate.localNightMode
}
