/*
 * Restricts a text field to a decimal number, with a bounded count of digits on each side of the
 * separator. filter splices the incoming text into the current text and tests the whole result
 * against mPattern, so it judges the value the edit would produce.
 */
package app.tornevex.shoppingcalculator.utils

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import app.tornevex.shoppingcalculator.MainApplication

import java.util.regex.Pattern

import timber.log.Timber

class DecimalDigitsInputFilter(digitsBeforeZero: Int?, digitsAfterZero: Int?) : InputFilter {
    companion object {
        private const val DIGITS_BEFORE_ZERO_DEFAULT = 100
        private const val DIGITS_AFTER_ZERO_DEFAULT = 100
    }

    private val mDigitsBeforeZero = digitsBeforeZero?: DIGITS_BEFORE_ZERO_DEFAULT
    private val mDigitsAfterZero = digitsAfterZero?: DIGITS_AFTER_ZERO_DEFAULT
    private val mPattern: Pattern

    init {
        Timber.d("deviceDecimalSeparator = ${MainApplication.instance.deviceDecimalSeparator}")
        // Comma and period are both accepted whatever the logged device separator is. The pattern
        // also matches empty text or a lone separator.
        mPattern = Pattern.compile("[0-9]{0,$mDigitsBeforeZero}+(((\\,|\\.)[0-9]{0,"+ mDigitsAfterZero+"})?)||(\\,|\\.)?")
        Timber.d("mPattern: $mPattern")
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val sourceText = source.subSequence(start, end).toString()
        val destinationText = dest.subSequence(0, dstart).toString() + sourceText + dest.subSequence(dend, dest.length).toString()
        return if (mPattern.matcher(destinationText).matches())
            null
        else if (TextUtils.isEmpty(source))
            dest.subSequence(dstart, dend)
        else    // reject the input that would break the pattern
            ""
    }
}
