/*
 * Holds one theme's name with its primary and primary dark colours.
 */
package app.tornevex.shoppingcalculator.screens.theme

data class ThemeViewModel(val theme: String, val primaryColor: Int, val primaryDarkColor: Int)
