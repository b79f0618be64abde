/*
 * Rebuilds test data by first deleting the old test data, then creating locations. For each
 * location it creates shopping lists, for each list it creates items, and for each item it creates
 * images, logging the counts at each level.
 */
package app.tornevex.shoppingcalculator.utils

import timber.log.Timber

suspend fun createTestDataWork() {

    DataUtil.deleteTestData()

    val testLocations = DataUtil.createTestLocations()
    Timber.d(String.format("Created %d locations", testLocations.size))

    // Each nested call receives its parent record, so children are only created after their parent
    // exists.
    for (location in testLocations) {
        val testLists = DataUtil.createTestShoppingLists(location)
        Timber.d(String.format("Created %d shopping lists for location [%s]", testLists.size, location.name))

        for (shoppingList in testLists) {
            val testItems = DataUtil.createTestShoppingItems(shoppingList)
            Timber.d(String.format("Created %d items for shopping list [%s]", testItems.size, shoppingList.name))

            for (item in testItems) {
                DataUtil.createTestShoppingItemImages(shoppingList, item)
            }
        }
    }
}
