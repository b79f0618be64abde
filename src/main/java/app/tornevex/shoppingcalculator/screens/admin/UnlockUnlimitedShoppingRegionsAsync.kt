package app.tornevex.shoppingcalculator.screens.admin

/**
 * Stores the unlimited-regions unlock config; the caller awaits it and then reloads.
 */
internal suspend fun unlockUnlimitedShoppingRegionsAsync(fragment: AdminFragment) {
    UnlockUnlimitedShoppingRegionsTask(fragment).run()
}
