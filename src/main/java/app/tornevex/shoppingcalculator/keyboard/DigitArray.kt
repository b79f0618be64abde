package app.tornevex.shoppingcalculator.keyboard

import timber.log.Timber

class DigitArray(
    val maxIntegralPart: Int,
    val maxDecimalFraction: Int,
    val decimalSymble: Char = '.'
) {
    /**
     * Typed characters, holding the separator at most once.
     */
    private var digitArray = mutableListOf<Char>()

    private var hasDecimalPoint = false
    /**
     * Count of characters before the separator; meaningful only while hasDecimalPoint is true.
     */
    private var integralPartLength = 0

    fun push(digit: String) {
        when (digit) {
            "." -> {
                if (hasDecimalFraction()) {
                    pushDecimalPoint()
                }
                return
            }
            ".99" -> {
                if (hasDecimalFraction()) {
                    push99()
                }
                return
            }
        }

        // Any other key counts as a digit through its first character only.
        if (hasDecimalPoint) {
            pushDecimalFraction(digit.first())
        } else {
            pushIntegralNumber(digit.first())
        }
    }

    fun pop() {
        if (digitArray.size == 0) return

        // Removing the separator returns to integral mode, and a lone '0' left over is dropped, so
        // "0." then pop gives an empty array that prints "0".
        if (digitArray.removeAt(digitArray.lastIndex) == decimalSymble) {
            hasDecimalPoint = false

            removeFirstZeroIfNeed()
        }
    }

    override fun toString(): String {
        return if (digitArray.size > 0) digitArray.joinToString(separator = "") else "0"
    }

    fun toDouble(): Double {
        val string = toString()
        val dotDecimalSeparator = toDotDecimalSeparator(string)
        val double = dotDecimalSeparator.toDouble()
        Timber.d("DigitArray.toDouble(): $string => $dotDecimalSeparator => $double")
        return double
    }

    // Replaces the locale decimal symbol with '.' so the text can be parsed
    private fun toDotDecimalSeparator(string: String): String {
        return if (decimalSymble == '.') {
            string
        } else {
            string.replaceFirst(decimalSymble, '.')
        }
    }

    fun pushValue(value: String) {
        value.forEach { ch ->
            push(ch.toString())
        }
    }

    fun reset() {
        digitArray.clear()
        hasDecimalPoint = false
        integralPartLength = 0
    }

    private fun hasDecimalFraction(): Boolean {
        return maxDecimalFraction > 0
    }

    private fun pushDecimalPoint() {
        if (hasDecimalPoint) return

        // Pressing "." on an empty array stores "0." with integralPartLength 1.
        integralPartLength = digitArray.size
        if (integralPartLength == 0) {
            digitArray.add('0')
            integralPartLength = digitArray.size
        }

        digitArray.add(decimalSymble)
        hasDecimalPoint = true
    }

    private fun pushIntegralNumber(digit: Char) {
        // Leading zeros are ignored, so "0" then "5" gives "5".
        if (digit == '0' && digitArray.size == 0) return

        if (digitArray.size < maxIntegralPart) {
            digitArray.add(digit)
        }
    }

    private fun pushDecimalFraction(digit: Char) {
        if (decimalFractionLength() < maxDecimalFraction) {
            digitArray.add(digit)
        }
    }

    private fun decimalFractionLength(): Int {
        return if (digitArray.size > 0 && maxDecimalFraction > 0) {
            // For "12.3" the size is 4, so 4 - 2 - 1 = 1 fractional digit.
            digitArray.size - integralPartLength - 1
        } else {
            0
        }
    }

    /**
     * Empty becomes "0.99", "5" becomes "5.99", and "5." becomes "5.99"; if fractional digits
     * already exist, nothing changes. The cap still applies, so with maxDecimalFraction 1 only one
     * 9 is added.
     */
    private fun push99() {
        if (digitArray.size == 0) {
            pushIntegralNumber('0')
            pushDecimalPoint()
            pushDecimalFraction('9')
            pushDecimalFraction('9')
        } else if (!hasDecimalPoint) {
            pushDecimalPoint()
            pushDecimalFraction('9')
            pushDecimalFraction('9')
        } else if (hasDecimalPoint && decimalFractionLength() == 0) {
            pushDecimalFraction('9')
            pushDecimalFraction('9')
        }
    }

    private fun removeFirstZeroIfNeed() {
        if (digitArray.size == 1) {
            val ch = digitArray.removeAt(digitArray.lastIndex)
            if (ch != '0') {
                digitArray.add(ch)
            }
        }
    }

}
