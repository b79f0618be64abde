/*
 * Pairs one product's store details with whether it is owned, defaulting to not owned.
 */
package app.tornevex.shoppingcalculator.screens.iap

import com.android.billingclient.api.SkuDetails

data class IapItem(val skuDetails: SkuDetails, val purchased: Boolean = false)
