/*
 * One currency-list row: region code, currency, and a mutable selected flag.
 */
package app.tornevex.shoppingcalculator.screens.common

data class CurrencyItem (
    val regionCode: String,
    val currency: String,
    var selected: Boolean)
