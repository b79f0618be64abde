/*
 * Runs demo-data deletion in GlobalScope and suspends until it completes.
 */
package app.tornevex.shoppingcalculator.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun deleteDemoDataCoroutine() {
    GlobalScope.async { deleteDemoDataWork() }.await()
}
