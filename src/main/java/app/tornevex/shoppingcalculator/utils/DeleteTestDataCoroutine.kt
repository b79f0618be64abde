/*
 * Suspends until the repository deletes the locations matched by the test prefix followed by " %".
 */
package app.tornevex.shoppingcalculator.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun deleteTestDataCoroutine() {
    GlobalScope.async {
        DataUtil.appRepo.deleteLocationsByPrefix( DataUtil.TEST_LOCATION_NAME_PREFIX + " %")
    }.await()
}
