/*
 * Receives two calculator events: an entered item to save, and a request to hide the calculator.
 */
package app.tornevex.shoppingcalculator.keyboard

import app.tornevex.shoppingcalculator.model.InputItem

interface CalculatorEventListener {
    fun onSaveItem(inputItem: InputItem)
    fun onHideCalculator()
}
