/*
 * Deletes only the stored UNLIMITED_SHOPPING_REGIONS unlock record, suspending until that deletion
 * returns. Unlike the other undo helpers, it neither resets adsFree nor reloads the activity.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.utils.Constants
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal suspend fun AdminFragment.undoUnlockUnlimitedShoppingRegions() {
    GlobalScope.async {

        requireActivity().also { activity ->

            val app = activity.application as MainApplication
            val appRepository = app.appRepository

            val unlimitedShoppingRegionsKey = Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId
            appRepository.deleteConfigByKey(key = unlimitedShoppingRegionsKey)

        }

    }.await()

}
