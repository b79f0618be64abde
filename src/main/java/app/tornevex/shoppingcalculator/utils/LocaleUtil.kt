/*
 * Converts amounts between doubles and text using the device decimal separator, formats currency
 * and percent values, maps region codes to currency codes, and rewrites typed separators through a
 * text watcher. Every method reads MainApplication.instance at call time, so its separator and
 * resources must be ready first.
 */
package app.tornevex.shoppingcalculator.utils

import android.text.Editable
import android.text.TextWatcher
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object LocaleUtil {

    /**
     * Rebuilt on each read, so separator changes apply at once; it rounds half-even to at most six
     * decimals without grouping, so 1.23456789 gives 1.234568 and 3.0 gives 3.
     */
    private val decimalFormat: DecimalFormat
        get() {
            val df = DecimalFormat("#.######")
            val sf = DecimalFormatSymbols()
            sf.decimalSeparator = MainApplication.instance.deviceDecimalSeparator.toCharArray()[0]
            df.decimalFormatSymbols = sf
            return df
        }

    fun doubleToString(amount: Double): String {
        return decimalFormat.format(amount)
    }

    fun stringToDouble(amountString: String): Double {
        var amountString = amountString
        if (amountString.contains(".")) {
            // With a comma separator, 1.5 becomes 1,5 before parsing; parse throws ParseException
            // when no number leads the text.
            amountString = amountString.replace(".", MainApplication.instance.deviceDecimalSeparator)
        }
        return decimalFormat.parse(amountString).toDouble()
    }

    fun formatAmount(amount: Double, locale: Locale): String {
        val currencyFormat = NumberFormat.getCurrencyInstance(locale)

        // format amount based on device's Locale
        val deviceCurrencyFormat = NumberFormat.getCurrencyInstance(AppUtil.getDeviceLocale())
        // Layout comes from the device locale, while the currency and its fraction digits come
        // from the given one; a yen locale prints 1234.56 with no decimals, rounded to 1235.
        deviceCurrencyFormat.currency = currencyFormat.currency

        // Get rid of extra "." character at the end when no decimal places (e.g. Vietnam, 500.)
        deviceCurrencyFormat.minimumFractionDigits = currencyFormat.minimumFractionDigits
        deviceCurrencyFormat.maximumFractionDigits = currencyFormat.maximumFractionDigits
        return deviceCurrencyFormat.format(amount)
    }

    fun formatPercent(value: Double): String {
        val percentFormat = NumberFormat.getPercentInstance(AppUtil.getDeviceLocale())
        percentFormat.minimumFractionDigits = 0
        percentFormat.maximumFractionDigits = LocationConstants.taxRateDecimalPlaces
        // The percent format multiplies by 100, so 8.875 becomes 0.08875 and prints as 8.875%,
        // while 10.0 prints as 10%.
        val percent = value / 100
        return percentFormat.format(percent)
    }

    fun getCurrencyCodeByRegionCode(regionCode: String): String {
        return getCurrencyCode(getCurrencyByRegionCode(regionCode))
    }

    fun getCurrencyByRegionCode(regionCode: String): String {
        // region_list and currency_list are used as parallel arrays; an unlisted region gives
        // index -1, and the array access throws ArrayIndexOutOfBoundsException.
        val regionList = MainApplication.instance.mainActivityResources!!.getStringArray(R.array.region_list)
        val index = regionList.indexOf(regionCode)
        val currencyList = MainApplication.instance.mainActivityResources!!.getStringArray(R.array.currency_list)
        return currencyList[index]
    }

    fun getCurrencyCode(currency: String): String {
        return getLastChars(currency, 3)
    }

    fun getLastChars(str: String, numOfChars: Int): String {
        // Clamping the start at 0 returns short strings whole: ("ab", 3) gives "ab".
        return str.substring(Math.max(str.length - numOfChars, 0))
    }

    fun getLocalizedString(resId: Int): String {
        return MainApplication.instance.mainActivityResources!!.getString(resId)
    }

    val textWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // dot(.) and comma(,) will be converted to device decimal separator
                    val separators = arrayOf(".", ",")
                    for (sep in separators) {
                        // Only the first dot and the first comma change per pass; typing 3.5 with
                        // a comma separator gives 3,5, and the replace re-enters this method,
                        // which then changes nothing.
                        val pos = s.toString().indexOf(sep)
                        if (pos >= 0) {
                            if (MainApplication.instance.deviceDecimalSeparator != sep) {
                                s.replace(pos,pos+1, MainApplication.instance.deviceDecimalSeparator)
                            }
                        }
                    }
                }
            }
        }

}
