/*
 * Pairs a rounding mode name with how many fractional digits to keep.
 */
package app.tornevex.shoppingcalculator.utils

data class RoundingRule(val rounding: String, val fractionalPart: Int)
