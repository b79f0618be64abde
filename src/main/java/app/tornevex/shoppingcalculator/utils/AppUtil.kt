/*
 * Groups device helpers that read the system Resources rather than an app Context: locale, region
 * and language lookups, the decimal separator, toasts, screen size and density conversions, a
 * camera check and an exchange-rate formatter. Region resolution runs from getDeviceLocale through
 * getDeviceRegionCode into getAppRegionCode, which remaps some regions and falls back to the
 * default. Because Resources.getSystem() is used, the values follow the system configuration, not
 * the app's own. The print functions only write Timber debug logs.
 */
package app.tornevex.shoppingcalculator.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.Toast

import androidx.core.os.ConfigurationCompat

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.pow

import timber.log.Timber

object AppUtil {

    /**
     * Returned when the locale has no country, or when the device region is absent from a supplied
     * supported list.
     */
    private const val REGION_DEFAULT = "US"

    // Device regions that are served by another app region
    private val DEVICE_REGION_TO_APP_REGION = mapOf(
        "AG" to "AI",
        "BF" to "BJ",
        "CG" to "TD",
        "DM" to "AI",
        "FM" to "US",
        "GD" to "AI",
        "KN" to "AI",
        "LC" to "AI",
        "ML" to "BJ",
        "MS" to "AI",
        "NE" to "BJ",
        "PW" to "US",
        "SN" to "BJ",
        "TC" to "US",
        "VC" to "AI",
        "VG" to "US"
    )

    /**
     * Reads the country of the first system locale and logs it before returning it.
     */
    fun getDeviceRegionCode(): String {

        val country = getDeviceLocale().country
        Timber.d("getDeviceRegionCode(): $country")
        // Fall back to the default region when the locale has no country
        if (country.isNullOrEmpty()) return REGION_DEFAULT
        return country
    }

    /**
     * The map lookup runs before the supported-list check, so a mapped region is returned even if
     * it is not in the list. For example, device "KN" gives "AI", device "FR" with list [US, JP]
     * gives "US", and with a null list an unmapped code is returned as is.
     */
    fun getAppRegionCode(supportedRegionList: List<String>? = null): String {
        val deviceRegionCode = getDeviceRegionCode()
        DEVICE_REGION_TO_APP_REGION[deviceRegionCode]?.let { return it }
        if (supportedRegionList != null && !supportedRegionList.contains(deviceRegionCode)) {
            return REGION_DEFAULT
        }
        return deviceRegionCode
    }

    fun getDeviceLanguageCode(): String {
        val language = getDeviceLocale().language
        Timber.d("getDeviceLanguageCode(): $language")
        return language
    }

    fun getDeviceLocale(): Locale {
        // Index 0 is the user's top preferred system locale.
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
    }

    fun getDecimalSeparator(): String {
        val deviceLocale = getDeviceLocale()
        Timber.d("getDecimalSeparator(): $deviceLocale")

        // The separator depends on the locale, e.g. "." for en_US and "," for de_DE.
        val separator = DecimalFormatSymbols(deviceLocale).decimalSeparator.toString()

        Timber.d("getDecimalSeparator(): decimal separator = $separator")
        return separator
    }

    fun getDeviceDefaultLocale(supportedLocales: Array<String>): Locale {
        var deviceLocale: Locale = getDeviceLocale()

        // With an empty array, or when getFirstMatch returns null, the first system locale is
        // kept.
        if (supportedLocales.isNotEmpty()) {
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                .getFirstMatch(supportedLocales)?.let { deviceLocale = it }
        }
        return deviceLocale
    }

    fun displayToast(context: Context, message: String, center: Boolean = false) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        // Centering is optional; by default the toast keeps its standard position.
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        toast.show()
    }

    /**
     * Turns a count of fractional digits into a scale factor, e.g. 2 gives 100.0 and 0 gives 1.0.
     */
    fun fractionalPartToMultiplier(fractionalPart: Int): Double {
        return 10.0.pow(fractionalPart)
    }

    fun getScreenWidthPixels(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeightPixels(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    fun getScreenWidthDP(): Float {
        // dp = px / density, e.g. 1080 px at density 3.0 gives 360 dp.
        return Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem()
            .displayMetrics.density
    }

    fun getScreenHeightDP(): Float {
        return Resources.getSystem().displayMetrics.heightPixels / Resources.getSystem()
            .displayMetrics.density
    }

    fun convertDpToPixels(dp: Float): Float {
        val metrics = Resources.getSystem().displayMetrics
        // Inverse of convertPixelsToDp, e.g. 16 dp at density 2.75 gives 44 px.
        return dp * metrics.density
    }

    fun convertPixelsToDp(px: Float): Float {
        val metrics = Resources.getSystem().displayMetrics
        return px / metrics.density
    }

    fun getScreenDensity(): Float {
        return Resources.getSystem().displayMetrics.density
    }

    fun printDisplayMetries() {
        val metrics = Resources.getSystem().displayMetrics
        Timber.d("Display Metries:")
        Timber.d("$metrics")
        Timber.d("DisplayMetrics.densityDpi: ${metrics.densityDpi}")
        Timber.d("DisplayMetrics.DENSITY_DEFAULT: ${DisplayMetrics.DENSITY_DEFAULT}")
    }

    fun printDeviceInfo() {
        val deviceLocale = getDeviceLocale()

        Timber.d("Device Info:")
        Timber.d("API Level(Build.VERSION.SDK_INT): ${Build.VERSION.SDK_INT}")
        Timber.d("Locale: $deviceLocale")
        Timber.d("Device Language Code: ${deviceLocale.language}")
        Timber.d("Device Language: ${deviceLocale.displayLanguage}")
        Timber.d("Device Region Code: ${deviceLocale.country}")

        Timber.d("Screen Width: ${getScreenWidthPixels()} px")
        Timber.d("Screen Height: ${getScreenHeightPixels()} px")

        Timber.d("Screen Width: ${getScreenWidthDP()} dp")
        Timber.d("Screen Height: ${getScreenHeightDP()} dp")

        // Both dp logs use the same formula, so they should print equal values.
        Timber.d(
            "Screen Width: ${convertPixelsToDp(getScreenWidthPixels().toFloat())} dp (convertPixelsToDp)"
        )
        Timber.d(
            "Screen Height: ${convertPixelsToDp(getScreenHeightPixels().toFloat())} dp (convertPixelsToDp)"
        )

        Timber.d("Test preferred locale:")
        // A fixed en/zh list is used only to log what getDeviceDefaultLocale resolves.
        val preferredLocale = getDeviceDefaultLocale(arrayOf("en", "zh"))
        Timber.d("preferredLocale = $preferredLocale")

        printDisplayMetries()

        // Called only for its logging; the returned separator is discarded.
        getDecimalSeparator()
    }

    fun isCameraAvailable(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    /**
     * Keeps at most four fraction digits and drops trailing zeros, e.g. 1.23456 formats as 1.2346
     * and 2.5000 as 2.5. Because no integer digit is required, 0.5 formats as ".5". Each call
     * returns a new instance.
     */
    fun exchangeRateFormatter(): DecimalFormat {
        return DecimalFormat("#.####")
    }
}
