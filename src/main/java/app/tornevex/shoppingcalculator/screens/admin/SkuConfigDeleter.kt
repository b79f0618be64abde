/*
 * Removes, one after another, each config keyed by an entry of the fragment's skuList, and returns
 * only after all deletes finish.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.database.AppRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun AdminFragment.deleteSkuConfigs(appRepo: AppRepository) {
    // delete the sku configs
    GlobalScope.async {
        for (skuVal in skuList) {
            appRepo.deleteConfigByKey(skuVal)
        }
    }.await()
}
