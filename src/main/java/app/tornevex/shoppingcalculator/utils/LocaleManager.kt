/*
 * Keeps the app's chosen display language in shared preferences and applies it both as the JVM
 * default locale and on the application's resource configuration. A language is identified by its
 * own-language name, which is the key for both LANGUAGE_TO_LOCALE and
 * DEFAULT_SHOPPING_REGION_NAME. Because app is lateinit, setApplication must run before any method
 * that reads preferences or resources. At startup, setApplicationLanguage either applies the
 * stored name or derives one from the device's language and region and stores it. updateResources
 * saves the changed configuration so that getUpdatedContext can build a context from it until
 * resetConfiguration clears it.
 */
package app.tornevex.shoppingcalculator.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.tornevex.shoppingcalculator.MainApplication
import java.util.Locale

object LocaleManager{
    //-----------------------------------------------------------------------------

    lateinit var app: MainApplication

    /**
     * Holds the configuration last changed by updateResources. It is null before that call, after
     * resetConfiguration, and on API levels below 17, and in each of those cases getUpdatedContext
     * returns null.
     */
    private var configuration: Configuration? = null
    fun setApplication(app: MainApplication) {
        this.app = app
    }

    //-----------------------------------------------------------------------------

    val ENGLISH = "en"
    val CHINESE = "zh"
    val SPANISH = "es"
    val FRENCH = "fr"
    val GERMAN = "de"
    val PORTUGUESE = "pt"
    val RUSSIAN = "ru"
    val JAPANESE = "ja"
    val KOREAN = "ko"

    val REGION_TW = "TW"
    val REGION_HK = "HK"
    val REGION_MO = "MO"

    val REGION_CN = "CN"
    val REGION_SG = "SG"
    val REGION_ES = "ES"
    val REGION_FR = "FR"
    val REGION_DE = "DE"
    val REGION_PT = "PT"
    val REGION_BR = "BR"

    val REGION_RU = "RU"
    val REGION_JP = "JP"
    val REGION_KR = "KR"

    val LANGUAGE_EN = "English"
    val LANGUAGE_TC = "繁體中文"
    val LANGUAGE_SC = "简体中文"
    val LANGUAGE_ES = "Español"
    val LANGUAGE_FR = "Français"
    val LANGUAGE_DE = "Deutsch"
    val LANGUAGE_PT = "Português"
    val LANGUAGE_RU = "P\u0443\u0441\u0441\u043a\u0438\u0439"
    val LANGUAGE_JP = "日本語"
    val LANGUAGE_KO = "한국어"

    val LOCALE_EN = Locale(ENGLISH)
    val LOCALE_TC = Locale(CHINESE, REGION_HK)
    val LOCALE_SC = Locale(CHINESE, REGION_CN)
    val LOCALE_ES = Locale(SPANISH, REGION_ES)
    val LOCALE_FR = Locale(FRENCH, REGION_FR)
    val LOCALE_DE = Locale(GERMAN, REGION_DE)
    val LOCALE_PT = Locale(PORTUGUESE, REGION_PT)
    val LOCALE_RU = Locale(RUSSIAN, REGION_RU)
    val LOCALE_JP = Locale(JAPANESE, REGION_JP)
    val LOCALE_KO = Locale(KOREAN, REGION_KR)

    /**
     * Insertion-ordered, so iteration follows the listed order. Only these keys pass the null
     * assertions in updateResources and currentLanguageCode.
     */
    val LANGUAGE_TO_LOCALE = linkedMapOf(
        LANGUAGE_EN to LOCALE_EN,
        LANGUAGE_TC to LOCALE_TC,
        LANGUAGE_SC to LOCALE_SC,
        LANGUAGE_ES to LOCALE_ES,
        LANGUAGE_FR to LOCALE_FR,
        LANGUAGE_DE to LOCALE_DE,
        LANGUAGE_PT to LOCALE_PT,
        LANGUAGE_RU to LOCALE_RU,
        LANGUAGE_JP to LOCALE_JP,
        LANGUAGE_KO to LOCALE_KO
    )

    val KEY_LANGUAGE = "KEY_LANGUAGE"
    val LANGUAGE_DEFAULT = LANGUAGE_EN
    /**
     * Used as the getString fallback when nothing should be created, so setApplicationLanguage can
     * tell a fresh install from a stored choice.
     */
    val LANGUAGE_NOT_FOUND = ""

    //-----------------------------------------------------------------------------

    val DEFAULT_SHOPPING_REGION_NAME = mapOf(
        LANGUAGE_EN to "Region 1",
        LANGUAGE_TC to "地區1",
        LANGUAGE_SC to "地区1",
        LANGUAGE_ES to "Región 1",
        LANGUAGE_FR to "Région 1",
        LANGUAGE_DE to "Region 1",
        LANGUAGE_PT to "Região 1",
        LANGUAGE_RU to "\u0420\u0435\u0433\u0438\u043e\u043d 1",
        LANGUAGE_JP to "地域1",
        LANGUAGE_KO to "지역 1",
    )

    //-----------------------------------------------------------------------------

    // Applies the stored language, resolving it from the device settings when none is stored yet
    fun setApplicationLanguage(): String {
        // Passing false yields the not-found marker rather than the default when no language is
        // stored yet.
        var currentLanguage = getCurrentLanguage(false)
        if (LANGUAGE_NOT_FOUND == currentLanguage) {
            // make sure there is initialization for language after fresh installation
            currentLanguage = resolveLanguage()
            // Persisting here means the next start takes the else branch and skips device
            // detection.
            setNewLanguage(currentLanguage)
        } else {
            updateResources(currentLanguage)
        }
        return currentLanguage
    }

    /**
     * Language codes are compared case-insensitively, but region codes are compared as given.
     * Chinese is split by region: TW, HK or MO gives traditional, and CN or SG gives simplified.
     * Any other region falls back to English, so "zh" with region "US" resolves to "English".
     */
    private fun resolveLanguage(): String {
        val deviceLanguageCode = AppUtil.getDeviceLanguageCode()
        return when {
            deviceLanguageCode.lowercase() == ENGLISH ->  LANGUAGE_EN
            deviceLanguageCode.lowercase() == CHINESE -> {
                val regionCode = AppUtil.getDeviceRegionCode()
                when {
                    REGION_TW == regionCode || REGION_HK == regionCode || REGION_MO == regionCode -> LANGUAGE_TC
                    REGION_CN == regionCode || REGION_SG == regionCode -> LANGUAGE_SC
                    else -> LANGUAGE_DEFAULT
                }
            }
            deviceLanguageCode.lowercase() == SPANISH -> LANGUAGE_ES
            deviceLanguageCode.lowercase() == FRENCH -> LANGUAGE_FR
            deviceLanguageCode.lowercase() == GERMAN -> LANGUAGE_DE
            deviceLanguageCode.lowercase() == PORTUGUESE -> LANGUAGE_PT
            deviceLanguageCode.lowercase() == RUSSIAN -> LANGUAGE_RU
            deviceLanguageCode.lowercase() == JAPANESE -> LANGUAGE_JP
            deviceLanguageCode.lowercase() == KOREAN -> LANGUAGE_KO
            else -> LANGUAGE_DEFAULT
        }
    }

    fun resolveDefaultShoppingRegionName(language: String): String {
        // Throws NullPointerException for any name that is not a key of the table.
        return LocaleManager.DEFAULT_SHOPPING_REGION_NAME[language]!!
    }

    // input is a language name as listed in LANGUAGE_TO_LOCALE
    fun setNewLanguage(language: String) {
        persistLanguagePreference(language)
        updateResources(language)
    }

    // language names are stored in their own language; the default is "English"
    fun getCurrentLanguage(createIfNotFound: Boolean = true): String {
        // Because the fallback is never null, getString returns it when the key is absent.
        return app.appSharedPreferences.getString(
            KEY_LANGUAGE,
            if (createIfNotFound) LANGUAGE_DEFAULT else LANGUAGE_NOT_FOUND
        )!!
    }

    /**
     * Uses the default createIfNotFound, so a missing preference gives "en". A stored "Deutsch"
     * maps to LOCALE_DE and gives "de".
     */
    val currentLanguageCode: String
        get() = LANGUAGE_TO_LOCALE[getCurrentLanguage()]!!.language

    /**
     * Pairs the current language with the caller's region: "de" with "AT" gives Locale("de",
     * "AT").
     */
    fun getCurrentLocale(regionCode: String): Locale {
        return Locale(currentLanguageCode, regionCode)
    }

    fun persistLanguagePreference(language: String) {
        val editor = app.appSharedPreferences.edit()
        editor.putString(KEY_LANGUAGE, language)
        // commit writes synchronously, so the value is stored before updateResources runs.
        editor.commit()
    }

    fun updateResources(language: String) {
        val locale = LANGUAGE_TO_LOCALE[language]!!
        // Changes the JVM-wide default, which affects locale-sensitive formatting across the
        // process.
        Locale.setDefault(locale)
        val context = app.applicationContext

        val resources = context.resources
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The locale is set on the configuration object returned by resources, and that same
            // object is kept for getUpdatedContext.
            configuration.setLocale(locale)
            this.configuration = configuration
        }
    }

    fun getUpdatedContext(): Context? {
        val configuration = this.configuration
        return if (configuration != null) {
            // Returns a new context whose resources use the saved configuration. The application
            // context itself is left as it is.
            app.applicationContext.createConfigurationContext(configuration)
        } else null
    }

    fun resetConfiguration() {
        // After this call, getUpdatedContext returns null until updateResources runs again.
        configuration = null
    }

}
