/*
 * Reacts to the admin screen's consume-completed signal. On true, it deletes the stored SKU
 * configs, clears the app's ads-free flag, ends billing and reloads the activity. On false, it
 * does nothing.
 */
package app.tornevex.shoppingcalculator.screens.admin

import androidx.lifecycle.Observer
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class ConsumeCompletedObserver(private val fragment: AdminFragment) : Observer<Boolean?> {
    override fun onChanged(b: Boolean?) {

        Timber.d("consumeCompleted: $b")
        if(b!!) {
            val appRepo = (fragment.requireActivity().application as MainApplication).appRepository
            // This blocks until the deletion finishes, so the reload never starts before the SKU
            // configs are gone.
            runBlocking {
                fragment.deleteSkuConfigs(appRepo)
            }
            // the app is no longer ads free
            (fragment.requireActivity().application as MainApplication).adsFree = false
            // end the billing client connection
            fragment.billingClient?.endConnection()
            // restart the whole thing
            (fragment.context as MainActivity).reload()
        }
    }

    }
