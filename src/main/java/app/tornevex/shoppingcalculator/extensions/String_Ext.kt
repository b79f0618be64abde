/*
 * Strips a trailing ".0" from number text: "12.0" becomes "12", while "12.50" stays unchanged.
 */
package app.tornevex.shoppingcalculator.extensions

fun String.dropToZero(): String {
    val dotIndex = this.indexOf('.')
    if (dotIndex < 0) {
        return this
    } else {
        if (this.substring(dotIndex) == ".0") {
            return this.substring(0, dotIndex)
        }
        return this
    }
}
