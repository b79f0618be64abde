/*
 * Shows in-app purchase products in a RecyclerView, one row per IapItem. Each row's title and
 * description come from matching the product id against the Constants.IapProductId values, and the
 * price from SkuDetails is formatted into the button label. Rows not yet purchased show a buy
 * button that passes their SkuDetails to the caller's onProductClicked callback. Purchased rows
 * show the bought button instead. The adapter never changes the list it is given.
 */
package app.tornevex.shoppingcalculator.screens.iap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.utils.Constants

import com.android.billingclient.api.SkuDetails

class IapItemAdapter(
    private val list: List<IapItem>, val context: Context,
    private val onProductClicked: (SkuDetails) -> Unit
) :
    RecyclerView.Adapter<IapItemAdapter.ViewHolder>() {

    /**
     * Looks up the four row views once per inflated row, so rebinding does not repeat
     * findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iapItemTitle: TextView = itemView.findViewById(R.id.iapItemTitle)
        val iapItemTxt: TextView = itemView.findViewById(R.id.iapItem)
        val buyButton: Button = itemView.findViewById(R.id.buyButton)
        val boughtButton: Button = itemView.findViewById(R.id.boughtButton)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView: View =
            LayoutInflater.from(context).inflate(R.layout.recycleview_iap_item, parent, false)
        return ViewHolder(inflatedView)
    }

    /**
     * Holders are reused, so every bind resets text and both button visibilities for the current
     * item rather than relying on an earlier state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.iapItemTitle.text = getIapItemTitle(list[position].skuDetails.sku)
        holder.iapItemTxt.text = getIapItemText(list[position].skuDetails.sku)
        holder.buyButton.text = String.format(
            context.resources.getString(R.string.buy),
            list[position].skuDetails.price
        )
        // Exactly one of the two buttons stays visible: the other is set to GONE, so it takes no
        // space in the row.
        if (!list[position].purchased) {
            holder.buyButton.visibility = View.VISIBLE
            holder.buyButton.setOnClickListener {
                onProductClicked(list[position].skuDetails)
            }
            holder.boughtButton.visibility = View.GONE
        } else { // is purchased
            holder.boughtButton.visibility = View.VISIBLE
            holder.boughtButton.text = String.format(
                context.resources.getString(R.string.purchased),
                list[position].skuDetails.price
            )
            holder.buyButton.visibility = View.GONE
        }
    }

    /**
     * Product ids that match none of the three known products get empty description text.
     */
    fun getIapItemText(productId: String): String {
        if (productId == Constants.IapProductId.REMOVE_ADS.productId) {
            return context.resources.getString(R.string.iap_remove_ads)
        } else if (productId == Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId) {
            return context.resources.getString(R.string.iap_unlimited_shopping_regions)
        } else if (productId == Constants.IapProductId.UNLOCK_ALL_FEATURES.productId) {
            return context.resources.getString(R.string.iap_unlock_all_features)
        }
        return ""
    }

    /**
     * Uses the same three product ids as getIapItemText but picks the title strings; any other id
     * gives an empty title.
     */
    fun getIapItemTitle(productId: String): String {
        if (productId == Constants.IapProductId.REMOVE_ADS.productId) {
            return context.resources.getString(R.string.iap_remove_ads_title)
        } else if (productId == Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId) {
            return context.resources.getString(R.string.iap_unlimited_shopping_regions_title)
        } else if (productId == Constants.IapProductId.UNLOCK_ALL_FEATURES.productId) {
            return context.resources.getString(R.string.iap_unlock_all_features_title)
        }
        return ""
    }
}
