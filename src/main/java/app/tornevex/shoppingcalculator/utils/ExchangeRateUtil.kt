/*
 * Supplies exchange rates between two currency codes from a fixed table whose values share one
 * base, with USD, BSD, BMD and PAB all at 1.0. The table is built once into defaultFxMap when the
 * object is first used. getDefaultExchangeRate divides one entry by another and returns the
 * quotient as text.
 */
package app.tornevex.shoppingcalculator.utils

import java.util.HashMap

object ExchangeRateUtil {
    /**
     * A single mutable HashMap shared by every caller, so a change made through it is seen by all
     * later lookups.
     */
    val defaultFxMap = setupDefaultExchangeRates()

    /**
     * Divides the second code's table value by the first's. USD then EUR gives 0.85206 / 1.0 =
     * "0.85206". EUR then USD gives 1.0 / 0.85206, about 1.1736, printed with all of Double's
     * digits.
     */
    fun getDefaultExchangeRate(fstCcy: String, secCcy: String): String {
        val firstCurrencyRate = defaultFxMap.get(fstCcy)
        val secondCurrencyRate = defaultFxMap.get(secCcy)

        // Lookups are case-sensitive, so a lower-case or absent code on either side yields "0.0"
        // instead of an exception. Since no table value is zero, callers can treat "0.0" as an
        // unknown pair.
        return if (firstCurrencyRate != null && secondCurrencyRate != null) {
            (secondCurrencyRate / firstCurrencyRate).toString()
        } else {
            "0.0"
        }
    }

    /**
     * Builds a new map on every call, keyed by upper-case three-letter codes. Several codes hold
     * identical values: EUR, LVL and LTL; XOF and XAF; INR and BTN; ZAR, NAD and SZL; SGD and BND.
     * Each is a separate entry, so editing one leaves the others unchanged.
     */
    fun setupDefaultExchangeRates(): HashMap<String, Double> {
        return hashMapOf(
            "ALL" to 105.3911,
            "DZD" to 129.022,
            "AOA" to 595.980149,
            "AED" to 3.6725,
            "ARS" to 72.933238,
            "AMD" to 481.651009,
            "AUD" to 1.399616,
            "AZN" to 1.699183,
            "BSD" to 1.0,
            "BHD" to 0.376,
            "BBD" to 2.0,
            "BYR" to 2.46803,
            "BZD" to 2.015701,
            "BMD" to 1.0,
            "BTN" to 74.77819,
            "BOB" to 6.907542,
            "BWP" to 11.598531,
            "BRL" to 5.382429,
            "BND" to 1.373639,
            "BGN" to 1.666484,
            "CAD" to 1.33111,
            "CVE" to 93.956651,
            "KYD" to 0.820001,
            "XOF" to 558.914692,
            "XAF" to 558.914692,
            "CLP" to 794.496187,
            "COP" to 3745.000057,
            "CRC" to 582.52481,
            "HRK" to 6.372604,
            "CZK" to 22.297169,
            "DKK" to 6.345461,
            "MKD" to 52.393046,
            "STD" to 20.898905,
            "DOP" to 58.62092,
            "XCD" to 2.702526,
            "ECS" to 25000.0,
            "EGP" to 15.983598,
            "SVC" to 8.75,
            "EUR" to 0.85206,
            "FJD" to 2.134116,
            "GMD" to 51.844191,
            "GHS" to 5.763322,
            "QTQ" to 7.68927,
            "GWP" to 209.062,
            "GYD" to 209.62554,
            "HNL" to 24.707848,
            "HKD" to 7.75026,
            "HUF" to 293.869104,
            "ISK" to 137.270695,
            "INR" to 74.77819,
            "IDR" to 14686.543185,
            "ILS" to 3.410007,
            "JMD" to 148.35694,
            "JPY" to 106.520864,
            "JOD" to 0.709,
            "KHR" to 4093.304605,
            "KZT" to 418.741682,
            "KES" to 108.298233,
            "KRW" to 1185.922992,
            "KWD" to 0.305887,
            "LAK" to 9065.62266,
            "LVL" to 0.85206,
            "LBP" to 1507.5,
            "LRD" to 199.107036,
            "LTL" to 0.85206,
            "MOP" to 7.982768,
            "MGF" to 3846.718718,
            "MWK" to 743.694796,
            "MYR" to 4.194756,
            "TMT" to 3.50991,
            "MRO" to 37.554764,
            "MUR" to 39.740253,
            "MXN" to 22.426207,
            "MDL" to 16.54739,
            "MNT" to 2848.902441,
            "MZN" to 71.048042,
            "NAD" to 17.506898,
            "NPR" to 120.20594,
            "NZD" to 1.522473,
            "NIO" to 34.773301,
            "NGN" to 386.60127,
            "NOK" to 9.013012,
            "OMR" to 0.3845,
            "PKR" to 168.45202,
            "PAB" to 1.0,
            "PGK" to 3.472206,
            "PYG" to 6932.623237,
            "PEN" to 3.561317,
            "PHP" to 48.980335,
            "PLN" to 3.754737,
            "GBP" to 0.766224,
            "QAR" to 3.64,
            "RON" to 4.119289,
            "RUB" to 73.099873,
            "SAR" to 3.75,
            "SCR" to 17.815508,
            "SLL" to 10076.348269,
            "SGD" to 1.373639,
            "SBD" to 8.22716,
            "KGS" to 77.419834,
            "ZAR" to 17.506898,
            "LKR" to 184.26503,
            "SRD" to 7.457396,
            "SZL" to 17.506898,
            "SEK" to 8.763362,
            "CHF" to 0.91746,
            "TWD" to 29.333332,
            "TJS" to 10.331235,
            "TZS" to 2324.959005,
            "THB" to 31.151827,
            "TTD" to 6.767033,
            "TND" to 2.733648,
            "TRY" to 7.234826,
            "UGX" to 3669.447638,
            "UAH" to 27.610267,
            "UYU" to 42.47343,
            "USD" to 1.0,
            "UZS" to 10236.417427,
            "VEF" to 9.9875,
            "VND" to 23034.86545,
            "YER" to 250.388676,
            "CNY" to 6.947987
        )
    }
}
