package app.tornevex.shoppingcalculator.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Waits for the deletion, so the caller resumes only after it has finished.
 */
suspend fun CoroutineScope.deleteTestData() {
    val d = GlobalScope.async {
        DataUtil.appRepo.deleteLocationsByPrefix( DataUtil.TEST_LOCATION_NAME_PREFIX + " %")
    }
    d.await()
}
