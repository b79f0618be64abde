/*
 * Stores a config row holding "true" and the current time under the unlimited shopping regions
 * product id. Unlike the other unlock tasks, it runs in the caller's coroutine, sets no cached
 * flag and does not reload the activity.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.utils.Constants.IapProductId
import java.util.Calendar

class UnlockUnlimitedShoppingRegionsTask(private val fragment: AdminFragment) {
    suspend fun run() {
        val mainApplication =
            fragment.requireActivity().application as MainApplication
        val appRepository = mainApplication.appRepository
        val configEntity = ConfigEntity(
            IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
            "true",
            Calendar.getInstance()
        )
        appRepository.deleteAndCreateConfig(configEntity)
    }
}
