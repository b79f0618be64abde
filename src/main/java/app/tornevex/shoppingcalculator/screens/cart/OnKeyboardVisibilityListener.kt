/*
 * Callback reporting whether the soft keyboard is shown, and its height.
 */
package app.tornevex.shoppingcalculator.screens.cart

interface OnKeyboardVisibilityListener {
    fun onVisibilityChanged(keyboardShown: Boolean, keyboardHeight:Float)
}
