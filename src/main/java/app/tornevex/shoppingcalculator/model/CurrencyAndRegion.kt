/*
 * Pairs a currency string with an optional region, both mutable.
 */
package app.tornevex.shoppingcalculator.model

data class CurrencyAndRegion(var currency: String, var region: String?) {
}
