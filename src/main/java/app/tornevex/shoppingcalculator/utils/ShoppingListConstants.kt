package app.tornevex.shoppingcalculator.utils

object ShoppingListConstants {
    /**
     * The window is measured in months, not days.
     */
    const val fetchLastNMth = 3 // Fetch Last 3 months data
}
