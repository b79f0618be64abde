/*
 * Stores a config row holding "true" and the current time under the remove-ads product id, sets
 * the application's adsFree cache to true, then reloads the hosting MainActivity. The database
 * write and the cache update run in a GlobalScope coroutine that run awaits, so the reload follows
 * both.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.utils.Constants.IapProductId
import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import timber.log.Timber

class UnlockRemoveAdsTask(private val fragment: AdminFragment) {
    suspend fun run() {
        GlobalScope.async {
            val mainApplication =
                fragment.requireActivity().application as MainApplication
            val appRepository = mainApplication.appRepository
            val configEntity = ConfigEntity(
                IapProductId.REMOVE_ADS.productId,
                "true",
                Calendar.getInstance()
            )
            // Unlike UnlockAllFeaturesTask, this task writes only the REMOVE_ADS row.
            appRepository.deleteAndCreateConfig(configEntity)
            Timber.d("Update adsFree cache in MainApplication")
            MainApplication.instance.adsFree = true
        }.await()
        (fragment.context as MainActivity).reload()
    }
}
