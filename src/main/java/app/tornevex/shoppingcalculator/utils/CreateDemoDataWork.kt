/*
 * Rebuilds demo data by deleting the old demo records, then creating locations, shopping lists per
 * location, items per list and images per item, logging counts along the way. Each level is
 * created from the records the previous call returned.
 */
package app.tornevex.shoppingcalculator.utils

import timber.log.Timber

internal suspend fun createDemoDataWork() {
    DataUtil.deleteDemoData()

    val createdLocations = DataUtil.createDemoLocations()
    Timber.d("Created %d demo locations".format(createdLocations.size))

    for(location in createdLocations) {

        val createdShoppingLists = DataUtil.createDemoShoppingLists(location)
        Timber.d("Created %d shopping lists for location [%s]".format(createdShoppingLists.size, location.name))

        for(shoppingList in createdShoppingLists) {

            val createdShoppingItems = DataUtil.createDemoShoppingItems(shoppingList)
            Timber.d("Created %d items for shopping list [%s]".format(createdShoppingItems.size, shoppingList.name))

            for(item in createdShoppingItems)
                // Runs inside the list loop because image creation takes both the list and the
                // item.
                DataUtil.createDemoShoppingItemImages(shoppingList, item)
        }
    }
}
