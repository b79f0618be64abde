/*
 * Limits for store and product names and exchange-rate input, plus the rate fetch timeout;
 * maxExchangeRateLen is 13, the length of 999999.999999.
 */
package app.tornevex.shoppingcalculator.utils

object ShoppingCartConstants {
    const val maxStoreNames = 100
    const val maxStoreNameLen = 20
    const val maxProductNameLen = 30
    const val exchangeRateWholeNumberLen = 6 // 000000 to 999999
    const val exchangeRateDecimalPlaces = 6
    const val maxExchangeRateLen = 1 + exchangeRateWholeNumberLen + exchangeRateDecimalPlaces // 1 : decimal ".", 6 : 000000 to 999999, 6 : decimal places
    const val maxExchangeRate = 999999.999999
    const val fetchExchangeRateTimeoutInSecs = 10
}
