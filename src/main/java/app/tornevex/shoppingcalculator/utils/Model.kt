/*
 * Wraps a map of rates keyed and valued as strings.
 */
package app.tornevex.shoppingcalculator.utils

object Model {
    data class Result(val rates: Map<String, String>)
}
