package app.tornevex.shoppingcalculator.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

// Runs the demo data creation in GlobalScope and waits for it to finish.
internal suspend fun createDemoDataCoroutine() {
    // Cancelling the caller only abandons the wait; the creation keeps running in GlobalScope.
    GlobalScope.async { createDemoDataWork() }.await()
}
