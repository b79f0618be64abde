/*
 * Receives the keyboard height in pixels when it changes, 0 when hidden.
 */
package app.tornevex.shoppingcalculator.screens.cart.keyboard

interface KeyboardListener {
    fun onHeightChanged(height : Int)
}
