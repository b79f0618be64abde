/*
 * Limits for location names and tax-rate input; taxRateMaxLen is 7, the length of 99.9999.
 */
package app.tornevex.shoppingcalculator.utils

object LocationConstants {
    const val maxNameLen = 20
    const val taxRateWholeNumberLen = 2 // 00 to 99
    const val taxRateDecimalPlaces = 4
    const val taxRateMaxLen = taxRateWholeNumberLen + 1 + taxRateDecimalPlaces // 2 : 00 to 99, 1 : decimal ".", 4 : decimal places
    const val maxTaxRate = 99.9999
}
