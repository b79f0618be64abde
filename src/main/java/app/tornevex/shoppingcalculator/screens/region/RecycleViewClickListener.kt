/*
 * Three callbacks, for delete, update-default and edit, each handed the LocationEntity along with
 * its Int position.
 */
package app.tornevex.shoppingcalculator.screens.region

import app.tornevex.shoppingcalculator.database.LocationEntity

interface RecycleViewClickListener{
    fun onDeleteItem(regionItem: LocationEntity, position: Int)
    fun onUpdateItemDefault(regionItem: LocationEntity, position: Int)
    fun onEditItem(regionItem: LocationEntity, position: Int)
}
