/*
 * Runs the fragment's undo of the unlimited shopping regions unlock in a GlobalScope coroutine,
 * waits for it to finish, then reloads the hosting MainActivity.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class UndoUnlockUnlimitedShoppingRegionsTask(private val fragment: AdminFragment) {
    suspend fun run() {
        GlobalScope.async {
            fragment.undoUnlockUnlimitedShoppingRegions()
        }.await()
        (fragment.context as MainActivity).reload()
    }
}
