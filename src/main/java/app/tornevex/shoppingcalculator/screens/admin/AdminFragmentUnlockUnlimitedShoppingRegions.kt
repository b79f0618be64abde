/*
 * Runs unlockUnlimitedShoppingRegionsAsync for this fragment on GlobalScope, suspends until it
 * completes, then casts context to MainActivity and reloads it.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun AdminFragment.unlockUnlimitedShoppingRegions() {
    GlobalScope.async {
        unlockUnlimitedShoppingRegionsAsync(this@unlockUnlimitedShoppingRegions)
    }.await()
    (context as MainActivity).reload()
}
