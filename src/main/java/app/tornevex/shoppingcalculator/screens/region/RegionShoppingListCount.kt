package app.tornevex.shoppingcalculator.screens.region

/**Data class to hold location entity's shopping list count
 * @param locationId is the location entity id
 * @param count is the shopping list count of the location entity
 */
data class RegionShoppingListCount(
    val locationId: Long,
    val count: Int
)
