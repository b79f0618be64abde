/*
 * Pairs a language's ISO 3 code with the name each row displays.
 */
package app.tornevex.shoppingcalculator.screens.language

data class LanguageViewModel(val locale: String, val language: String)
