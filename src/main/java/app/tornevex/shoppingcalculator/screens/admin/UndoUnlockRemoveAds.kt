/*
 * Deletes only the REMOVE_ADS unlock record, resets the cached adsFree flag to false, and then
 * reloads MainActivity. The reload waits on the awaited GlobalScope.async block, so it sees the
 * record already removed.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.utils.Constants
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import timber.log.Timber

internal suspend fun AdminFragment.undoUnlockRemoveAds() {
    GlobalScope.async {

        requireActivity().also { activity ->

            val app = activity.application as MainApplication
            val appRepository = app.appRepository

            val removeAdsKey = Constants.IapProductId.REMOVE_ADS.productId
            appRepository.deleteConfigByKey(key = removeAdsKey)

            Timber.d("Update adsFree cache in MainApplication")
            MainApplication.instance.adsFree = false

        }

    }.await()

    (context as MainActivity).reload()

}
