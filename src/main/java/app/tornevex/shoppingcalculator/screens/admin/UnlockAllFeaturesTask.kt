/*
 * Writes three config rows, each holding "true" and the current time under one in-app product id
 * (unlock all features, remove ads, unlimited shopping regions), then sets the application's
 * adsFree flag and reloads the hosting MainActivity. The writes and the flag update run in a
 * GlobalScope coroutine that run awaits, so the reload starts only after all of them have
 * finished.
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

class UnlockAllFeaturesTask(private val fragment: AdminFragment) {
    suspend fun run() {
        GlobalScope.async {
            val mainApplication =
                fragment.requireActivity().application as MainApplication
            val appRepository = mainApplication.appRepository
            var configEntity = ConfigEntity(
                IapProductId.UNLOCK_ALL_FEATURES.productId,
                "true",
                Calendar.getInstance()
            )
            appRepository.deleteAndCreateConfig(configEntity)
            configEntity = ConfigEntity(
                IapProductId.REMOVE_ADS.productId,
                "true",
                Calendar.getInstance()
            )
            appRepository.deleteAndCreateConfig(configEntity)
            configEntity = ConfigEntity(
                IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
                "true",
                Calendar.getInstance()
            )
            appRepository.deleteAndCreateConfig(configEntity)
            Timber.d("Update adsFree cache in MainApplication")
            // Sets the cached adsFree value to match the stored REMOVE_ADS row, the same update
            // that UnlockRemoveAdsTask makes.
            MainApplication.instance.adsFree = true
        }.await()
        (fragment.context as MainActivity).reload()
    }
}
