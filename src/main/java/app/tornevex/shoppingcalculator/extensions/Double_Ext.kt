/*
 * Rounds doubles to a given number of decimals through BigDecimal, picking the rounding mode from
 * a string constant, or always half up.
 */
package app.tornevex.shoppingcalculator.extensions

import app.tornevex.shoppingcalculator.utils.Constants
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * amount.rounded(scale, rounding) -> Double
 */
fun Double.rounded(scale: Int, rounding:String): Double {
    // BigDecimal.valueOf keeps the double's short decimal form, so 10.505 rounds half up to 10.51.
    // UP and DOWN act on magnitude: 1.231 at scale 2 gives 1.24 or 1.23. Any other string falls
    // back to half up.
    return when(rounding) {
        Constants.ROUND_UP -> BigDecimal.valueOf(this).setScale(scale, RoundingMode.UP).toDouble()
        Constants.ROUND_DOWN -> BigDecimal.valueOf(this).setScale(scale, RoundingMode.DOWN).toDouble()
        else -> BigDecimal.valueOf(this).setScale(scale, RoundingMode.HALF_UP).toDouble()
    }
}

/**
 * amount.roundToXDecPt(2) -> Double 10.505 -> 10.51
 */
fun Double.roundToXDecPt(fractionalPart: Int): Double {
    return BigDecimal.valueOf(this).setScale(fractionalPart, RoundingMode.HALF_UP).toDouble()
}
