/*
 * Runs the app's one-time startup and holds state that other classes reach through the static
 * instance: the private shared preferences, the repository over the app database, the ads-free
 * flag, the device decimal separator and the selected cart list and location IDs. The onCreate
 * order matters: initializeInstance must run before setRepository and setApplicationLanguage,
 * which read _instance. Preferences and the repository must exist before any config, cart ID or
 * list-count lookup. checkAdsFree must finish before setAnalyticsProperty so the paid_user
 * property reflects the stored flag.
 */
package app.tornevex.shoppingcalculator

import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources

import androidx.multidex.MultiDexApplication

import app.tornevex.shoppingcalculator.database.AppDatabase
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.Constants
import app.tornevex.shoppingcalculator.utils.LocaleManager

import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

import java.util.UUID

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import timber.log.Timber

import uk.co.deanwild.materialshowcaseview.PrefsManager

private const val APP_SHARED_PREFERENCES = "app_shared_preferences"

class MainApplication : MultiDexApplication() {
    /**
     * Set in onCreate; reading either lateinit backing field earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _appSharedPreferences: SharedPreferences
    val appSharedPreferences: SharedPreferences
        get() = _appSharedPreferences
    private lateinit var _appRepository: AppRepository
    val appRepository: AppRepository
        get() = _appRepository
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Stays false when no REMOVE_ADS config row exists; only checkAdsFree changes it at startup.
     */
    var adsFree = false
    var deviceDecimalSeparator = "."
    var mainActivityResources: Resources? = null

    var cartListId: Long = 0    // UI Application: keep the selected cart list ID
    var cartLocationId: Long = 0    // UI Application: keep the selected cart location

    companion object {
        /**
         * Assigned in initializeInstance; reading instance before onCreate runs throws.
         */
        private lateinit var _instance: MainApplication

        val instance: MainApplication
            get() = _instance
    }

    override fun onCreate() {
        super.onCreate()

        setupTimber()

        Timber.d("onCreate()")

        initializeInstance()
        setSharedPreferences()
        setRepository()

        setApplicationLanguage()
        setupAdMob()

        checkAdsFree()

        setDeviceDecimalSeparator()

        setAnalyticsProperty()
        setCrashlyticsProperty()

        checkShowcaseViewFired()

        // Crash handler
        // Installed last, so a crash in any setup step above does not reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(baseContext))
    }

    override fun onTerminate() {
        super.onTerminate()
        Timber.d("onTerminate()")
    }

    // Change application language when the device configuration changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Timber.d("onConfigurationChanged()")

        // Change decimal separator (before change language code)
        deviceDecimalSeparator = AppUtil.getDecimalSeparator()

        // Change language
        val devLangCode = AppUtil.getDeviceLanguageCode()
        val curLangCode = LocaleManager.currentLanguageCode
        Timber.d("devLangCode=${devLangCode}, curLangCode=${curLangCode}")

        // Only acts when the device language differs from the code LocaleManager tracks, e.g.
        // device "de" and current "en"; it then passes LocaleManager's current language back to
        // setNewLanguage.
        if (devLangCode != curLangCode) {
            val curLang = LocaleManager.getCurrentLanguage()
            LocaleManager.setNewLanguage(curLang)
        }
    }

    private fun setupTimber() {
        Timber.plant(AppReleaseTree())
    }

    private fun initializeInstance() {
        Timber.d("initializeInstance()")

        // a static reference to itself
        _instance = this
    }

    private fun setSharedPreferences() {
        _appSharedPreferences = getSharedPreferences(APP_SHARED_PREFERENCES, MODE_PRIVATE)
    }

    private fun setRepository() {
        //=== Accessing Internal Database to create the repository ===
        val appDao = AppDatabase.getInstance(_instance.applicationContext).appDao()
        // Relies on _instance already being assigned, so initializeInstance must run first.
        _appRepository = AppRepository.getInstance(appDao)
    }

    private fun setApplicationLanguage() {
        LocaleManager.setApplication(_instance)
        LocaleManager.setApplicationLanguage()
    }

    private fun setDeviceDecimalSeparator() {
        deviceDecimalSeparator = AppUtil.getDecimalSeparator()
    }

    private fun setupAdMob() {
        val adMobAppId = resources.getString(R.string.admob_app_id)
        Timber.d("setupAdMob, adMobAppId=${adMobAppId}")

        MobileAds.initialize(this)
    }

    private fun checkAdsFree() {
        // runBlocking holds the calling thread until the config lookup completes, so adsFree is
        // settled before later startup steps read it.
        runBlocking {
            val job = GlobalScope.async {
                val entity = _appRepository.getConfigByKey(Constants.IapProductId.REMOVE_ADS.productId)
                if (entity != null) {
                    // Only the exact string "true" marks the user ads-free; any other stored value
                    // sets false.
                    adsFree = entity.value == "true"
                }
                Timber.d("adsFree: ${adsFree}")
            }
            job.await()
        }
    }

    private fun checkShowcaseViewFired() {
        // prefsManager is used by showcaseView
        val prefsManager = PrefsManager(this, Constants.SHOWCASE_ID)
        val hasFired: Boolean = prefsManager.hasFired()
        Timber.d("checkShowcaseViewFired(): hasRunShowcaseView: ${hasFired}")
        // Once the flag is set, later launches skip the shopping list count query.
        if (hasFired) return

        val hasCount = isExistingUser()
        Timber.d("hasCount: ${hasCount}")
        // A user with at least one shopping list gets the showcase marked as fired, so it is not
        // shown; a user with zero lists leaves it unset.
        if (hasCount) {
            prefsManager.setFired()
        }
    }

    // An existing user already has at least one shopping list
    private fun isExistingUser(): Boolean {
        // Written inside the async block and read only after await, so the returned value reflects
        // the finished count.
        var hasData = false
        runBlocking {
            val job = GlobalScope.async {
                val count = _appRepository.getShoppingListCount()
                Timber.d("count: ${count}")
                if (count > 0) hasData = true
            }
            job.await()
        }
        return hasData
    }

    private fun setAnalyticsProperty() {
        //=== Analytics ===
        firebaseAnalytics = Firebase.analytics  // this will instantiate FirebaseAnalytics
        setCartIdForAnalytics()
        setPaidUserPropertyForAnalytics()
    }

    private fun setCartIdForAnalytics() {
        val cartId = getCartId()
        Timber.d("CART_ID: $cartId")
        firebaseAnalytics.setUserProperty("cart_id", cartId)
    }

    // Returns the stored cart ID, generating and saving a new UUID on first use
    private fun getCartId(): String? {
        // "0" is the default that marks a missing ID. The first call generates a UUID and commit
        // writes it synchronously. The second call, from setCrashlyticsProperty, reads the stored
        // value, so analytics and Crashlytics get the same ID.
        var uuid = appSharedPreferences.getString("CART_ID", "0")
        if (uuid == "0") {
            uuid = UUID.randomUUID().toString()
            val editor = appSharedPreferences.edit()
            editor.putString("CART_ID", uuid)
            editor.commit()
        }
        return uuid
    }

    private fun setPaidUserPropertyForAnalytics() {
        // Encodes the ads-free flag as "Y" or "N".
        val adsFreeStr = if (adsFree) "Y" else "N"
        firebaseAnalytics.setUserProperty("paid_user", adsFreeStr)
    }

    private fun setCrashlyticsProperty() {
        val cartId = getCartId()
        // The return type is nullable, so let skips setUserId when no ID string comes back.
        cartId?.let { FirebaseCrashlytics.getInstance().setUserId(it) }
    }

}
