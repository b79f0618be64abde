/*
 * Small Android helpers: find an activity's content root, convert dp to pixels using the display
 * density, and show or hide the soft keyboard through the InputMethodManager system service.
 */
package app.tornevex.shoppingcalculator.extensions

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * activity.getRootView() -> View
 */
fun Activity.getRootView(): View {
    return findViewById(android.R.id.content)
}

/**
 * convertDpToPx(dp:Float) -> Float
 */
fun Context.convertDpToPx(dp: Float): Float {
    // Example: 16dp at a density of 2.0 gives 32.0 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics)
}

/**
 * view.showKeyboard()
 */
fun View.showKeyboard() {
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles, so calling it while the keyboard is shown can hide it.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

/**
 * view.hideKeyboard() - also clears the focus of the view
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view's window token selects which window's keyboard is hidden.
    imm.hideSoftInputFromWindow(windowToken, 0)
    if (isFocused) {
        clearFocus()
    }
}
