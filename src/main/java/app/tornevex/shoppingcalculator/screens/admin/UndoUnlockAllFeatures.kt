/*
 * Deletes the stored unlock records for all three in-app products, clears the in-memory adsFree
 * cache, and then reloads MainActivity. The repository work runs in GlobalScope.async and is
 * awaited, so the reload starts only after every deletion has returned.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.utils.Constants
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import timber.log.Timber

internal suspend fun AdminFragment.undoUnlockAllFeatures() {
    GlobalScope.async {

        requireActivity().also { activity ->

            val app = activity.application as MainApplication
            val appRepository = app.appRepository

            // The name removeAdsKey holds the UNLOCK_ALL_FEATURES id here. The REMOVE_ADS id
            // follows in removeAdsKey2.
            val removeAdsKey = Constants.IapProductId.UNLOCK_ALL_FEATURES.productId
            appRepository.deleteConfigByKey(key = removeAdsKey)

            val removeAdsKey2 = Constants.IapProductId.REMOVE_ADS.productId
            appRepository.deleteConfigByKey(key = removeAdsKey2)

            val unlimitedShoppingRegionsKey = Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId
            appRepository.deleteConfigByKey(key = unlimitedShoppingRegionsKey)

            Timber.d("Update adsFree cache in MainApplication")
            // This cache is separate from the deleted config, so it is reset here as well.
            // Otherwise ads would stay off until the value was read again.
            MainApplication.instance.adsFree = false
        }

    }.await()

    (context as MainActivity).reload()

}
