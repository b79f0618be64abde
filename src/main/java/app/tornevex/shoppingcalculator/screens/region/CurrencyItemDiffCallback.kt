package app.tornevex.shoppingcalculator.screens.region

import androidx.recyclerview.widget.DiffUtil
import app.tornevex.shoppingcalculator.screens.common.CurrencyItem

/**
 * A currency row is the same item when its region code is the same; its contents are the same
 * when every field, selected included, is equal.
 */
class CurrencyItemDiffCallback : DiffUtil.ItemCallback<CurrencyItem>() {
    override fun areItemsTheSame(oldItem: CurrencyItem, newItem: CurrencyItem): Boolean {
        return oldItem.regionCode == newItem.regionCode
    }

    override fun areContentsTheSame(oldItem: CurrencyItem, newItem: CurrencyItem): Boolean {
        return oldItem == newItem
    }
}
