package app.tornevex.shoppingcalculator.screens.region

import androidx.recyclerview.widget.DiffUtil
import app.tornevex.shoppingcalculator.database.LocationEntity

/**
 * A region row is the same item when its database id is the same; its contents are the same when
 * the data class fields (name, region, locale, tax rate, rounding, default flag) are equal.
 */
class RegionItemDiffCallback : DiffUtil.ItemCallback<LocationEntity>() {
    override fun areItemsTheSame(oldItem: LocationEntity, newItem: LocationEntity): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LocationEntity, newItem: LocationEntity): Boolean {
        return oldItem == newItem
    }
}
