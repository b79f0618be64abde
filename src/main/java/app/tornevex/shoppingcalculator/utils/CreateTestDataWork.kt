package app.tornevex.shoppingcalculator.utils

import timber.log.Timber

suspend fun createTestDataWork() {

    DataUtil.deleteTestData()

    val testLocations = DataUtil.createTestLocations()
    Timber.d(String.format("Created %d locations", testLocations.size))

    // Parents are created before children. Lists need their location, items need their list, and
    // images need both the list and the item.
    for (l in testLocations) {
        val testLists = DataUtil.createTestShoppingLists(l)
        Timber.d(String.format("Created %d shopping lists for location [%s]", testLists.size, l.name))

        for (sl in testLists) {
            val testItems = DataUtil.createTestShoppingItems(sl)
            Timber.d(String.format("Created %d items for shopping list [%s]", testItems.size, sl.name))

            for (si in testItems) {
                DataUtil.createTestShoppingItemImages(sl, si)
            }
        }
    }
}
