/*
 * Removes in-app purchases so that they can be bought again: once the billing connection is ready,
 * it lists the in-app purchases and consumes each one. It works with the owning fragment's
 * billingClient and its consumeCompleted flag. The flag is set to true on the UI thread after
 * every consume request has answered, or right away when there is nothing to consume. If the setup
 * or the query fails, a log line is written and the flag is left unchanged.
 */
package app.tornevex.shoppingcalculator.screens.admin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import timber.log.Timber

class UndoIapBillingStateListener(private val fragment: AdminFragment): BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.d("onBillingSetupFinished, ${billingResult.responseCode}")

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.d("BILLING | startConnection | RESULT OK")

            // The lambda's billingResult shadows the setup result, so the check below reads the
            // query's own response code.
            fragment.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
                Timber.d("onQueryPurchasesResponse, ${billingResult.responseCode}, ${purchases.size}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    // With no purchases there are no consume callbacks, so nothing else would ever
                    // set the flag; it is set here instead.
                    if (purchases.isEmpty()) {
                        // NOTE: valid pass here
                        Timber.d("no purchase")
                        // The billing callback is not assumed to run on the main thread, so the
                        // flag is set through the activity's UI thread.
                        fragment.requireActivity().runOnUiThread {
                            fragment.consumeCompleted.value = true
                        }
                    }

                    // Counts consume responses across callbacks. Completion is measured against
                    // purchases.size.
                    var index = 0
                    purchases.forEach { purchase ->
                        if (purchase != null) {
                            val params = ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()

                            fragment.billingClient.consumeAsync(params,
                                object: ConsumeResponseListener {
                                    override fun onConsumeResponse(
                                        billingResult: BillingResult,
                                        purchaseToken: String
                                    ) {
                                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                            Timber.d("AllowMultiplePurchases success, responseCode: ${billingResult.responseCode}")
                                        } else {
                                            Timber.d("Can't allowMultiplePurchases, responseCode: ${billingResult.responseCode}")
                                        }

                                        // Failed consumes are counted too, so completion means
                                        // every request was answered, not that all succeeded. For
                                        // example, with two purchases where one fails, the flag is
                                        // still set after the second reply.
                                        index++

                                        // Signal completion once every purchase has been answered
                                        if (index >= purchases.size) {
                                            fragment.requireActivity().runOnUiThread {
                                                fragment.consumeCompleted.value = true
                                            }
                                        }
                                    }
                                })
                        }
                    }
                }
            }
        } else {
            Timber.d("BILLING | startConnection | RESULT: ${billingResult.responseCode}")
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("BILLING | onBillingServiceDisconnected | DISCONNECTED")
    }

}
