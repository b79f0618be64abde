/*
 * Wraps each call to appDao so that suspend callers run it on Dispatchers.IO, and joins several
 * calls into one operation where rows depend on each other. Config writes replace a key by
 * deleting it first. Deleting locations by prefix clears item images, items and shopping lists
 * before the locations themselves. Item writes also save the owning shopping list. The LiveData
 * and count getters call the DAO directly on the caller's thread, and one shared instance is
 * handed out by getInstance.
 */
package app.tornevex.shoppingcalculator.database

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The constructor is private, so the only way to get an instance is through getInstance in the
 * companion object.
 */
class AppRepository private constructor(private val appDao: AppDao) {

    suspend fun createConfig(config: ConfigEntity) {
        withContext(Dispatchers.IO) {
            appDao.createConfig(config)
        }
    }

    /**
     * Deletes the row for the key, then inserts the new one. The two steps are separate calls, so
     * if createConfig throws, the key is left with no row at all.
     */
    suspend fun deleteAndCreateConfig(config: ConfigEntity) {
        deleteConfigByKey(config.key)
        createConfig(config)
    }

    /**
     * Configs are handled in list order, and an empty list does nothing. If two configs share a
     * key, the later one deletes the row the earlier one wrote, so the last one wins: for keys a,
     * b, a, the second a is kept.
     */
    suspend fun deleteAndCreateConfigs(configs: List<ConfigEntity>) {
        for (config in configs) {
            deleteConfigByKey(config.key)
            createConfig(config)
        }
    }

    suspend fun getConfigByKey(key: String) = withContext(Dispatchers.IO) {
        appDao.getConfigByKey(key)
    }

    suspend fun getConfigs(keys: List<String>) = withContext(Dispatchers.IO) {
        appDao.getConfigs(keys)
    }

    suspend fun deleteConfigByKey(key: String) = withContext(Dispatchers.IO) {
        appDao.deleteConfigByKey(key)
    }

    suspend fun createLocation(location: LocationEntity) = withContext(Dispatchers.IO) {
        appDao.createLocation(location)
    }

    suspend fun getDefaultLocation() = withContext(Dispatchers.IO) {
        appDao.getDefaultLocation()
    }

    suspend fun getLocationById(id: Long) = withContext(Dispatchers.IO) {
        appDao.getLocationById(id)
    }

    suspend fun getLocationByNameIgnoreCase(name: String) = withContext(Dispatchers.IO) {
        // The name is lowercased before the query, so "Home" is passed as "home".
        appDao.getLocationByNameIgnoreCase(name.lowercase())
    }

    suspend fun updateLocation(location: LocationEntity) = withContext(Dispatchers.IO) {
        appDao.updateLocation(location)
    }

    suspend fun updateDefaultLocation(id: Long) = withContext(Dispatchers.IO) {
        appDao.updateDefaultLocation(id)
    }

    suspend fun deleteLocation(id: Long) = withContext(Dispatchers.IO) {
        appDao.deleteLocation(id)
    }

    suspend fun deleteAllLocations() = withContext(Dispatchers.IO) {
        appDao.deleteAllLocations()
    }

    /**
     * Dependent rows are removed first: item images, then items, then shopping lists, and only
     * then the locations. This way nothing is left pointing at a deleted location. The prefix is
     * passed through unchanged, so the caller must supply any wildcard, as deleteLocationsByName
     * does.
     */
    suspend fun deleteLocationsByPrefix(prefix: String) = withContext(Dispatchers.IO) {
        appDao.deleteItemImagesByLocationPrefix(prefix)
        appDao.deleteItemsByLocationPrefix(prefix)
        appDao.deleteShoppingListsByLocationPrefix(prefix)
        appDao.deleteLocationsByPrefix(prefix)
    }

    /**
     * Deletes the locations whose name is the given name followed by a space and more text, e.g.
     * "Test" removes "Test Region 1", with the rows that hang off them.
     */
    suspend fun deleteLocationsByName(name: String) = deleteLocationsByPrefix("$name %")

    /**
     * This is not a suspend function; the DAO's LiveData is returned as is.
     */
    fun getLocations(): LiveData<List<LocationEntity>> {
        return appDao.getLocations()
    }

    /**
     * There is no dispatcher switch here, unlike the suspend functions, so this call blocks
     * whichever thread invokes it. The same holds for the two count getters below.
     */
    fun getLocationCount(): Int {
        return appDao.getLocationCount()
    }

    fun getShoppingListMonthCount(): Int {
        return appDao.getShoppingListMonthCount()
    }

    fun getShoppingListCount(): Int {
        return appDao.getShoppingListCount()
    }

    suspend fun createShoppingList(shoppingList: ShoppingListEntity) = withContext(Dispatchers.IO) {
        appDao.createShoppingList(shoppingList)
    }

    suspend fun updateShoppingList(shoppingList: ShoppingListEntity) {
        withContext(Dispatchers.IO) {
            Timber.d("updateShoppingList(): shoppingList = $shoppingList id=${shoppingList.id}")
            appDao.updateShoppingList(shoppingList)
        }
    }

    suspend fun deleteShoppingList(id: Long) = withContext(Dispatchers.IO) {
        appDao.deleteShoppingList(id)
    }

    suspend fun getShoppingListCountWithZeroTotal() = withContext(Dispatchers.IO) {
        appDao.getShoppingListCountWithZeroTotal()
    }

    suspend fun deleteShoppingListWithZeroTotal() = withContext(Dispatchers.IO) {
        appDao.deleteShoppingListWithZeroTotal()
    }

    fun getShoppingLists(): LiveData<List<ShoppingListEntity>> {
        return appDao.shoppingLists
    }

    fun getShoppingListsByLastNMth(lastNMth: Int): LiveData<List<ShoppingListEntity>> {
        return appDao.getShoppingListsByLastNMth(lastNMth)
    }

    suspend fun getShoppingListCountByLocationId(locationId: Long) = withContext(Dispatchers.IO) {
        appDao.getShoppingListCountByLocationId(locationId)
    }

    /**
     * The list is loaded first, and then its items and its location are filled in from two further
     * queries. If no list has this id, the result is null and both extra queries are skipped.
     */
    suspend fun getShoppingListByListId(id: Long): ShoppingListEntity? = withContext(Dispatchers.IO) {
        val shoppingList: ShoppingListEntity? = appDao.getShoppingListById(id)

        Timber.d("Before update list: ${shoppingList?.id}, ${shoppingList?.shoppingItems?.size}")

        shoppingList?.let {
            // Replaces whatever items the loaded entity carried with the rows stored under this
            // list id, as a mutable list.
            shoppingList.shoppingItems = appDao.getShoppingItemsByShoppingListId(id).toMutableList()
            Timber.d("After update list: ${shoppingList.id}, ${shoppingList.shoppingItems.size}")
            shoppingList.location = appDao.getLocationById(shoppingList.locationId)
        }

        shoppingList
    }

    suspend fun getPreviousSecCurrencyAndRegion() = withContext(Dispatchers.IO) {
        appDao.previousSecCurrencyAndRegion
    }

    suspend fun getStoreNames() = withContext(Dispatchers.IO) {
        appDao.storeNames
    }

    /**
     * The item's listId is set to the list's id before the insert, so the item is linked to that
     * list. The list is then written back so that changes the caller made to it are saved as well.
     * The result is the id returned by the insert.
     */
    suspend fun createShoppingItem(shoppingItem: ShoppingItemEntity, shoppingList: ShoppingListEntity) = withContext(Dispatchers.IO) {
        shoppingItem.listId = shoppingList.id
        val itemId: Long = appDao.createShoppingItem(shoppingItem)
        appDao.updateShoppingList(shoppingList)
        itemId
    }

    suspend fun createItemImage(itemImage: ItemImageEntity) = withContext(Dispatchers.IO) {
        appDao.createItemImage(itemImage)
    }

    suspend fun updateShoppingItem(shoppingItem: ShoppingItemEntity, shoppingList: ShoppingListEntity) {
        withContext(Dispatchers.IO) {
            // The list is saved before the item. Both writes happen in one IO block but are
            // separate DAO calls.
            appDao.updateShoppingList(shoppingList)
            appDao.updateShoppItem(shoppingItem)
        }
    }

    suspend fun updateItemImage(itemImage: ItemImageEntity) {
        withContext(Dispatchers.IO) {
            // The image is replaced by deleting any image for the same list and item pair and then
            // inserting the new one, so only the new image remains for that pair.
            appDao.deleteItemImageByListIdAndItemId(itemImage.listId, itemImage.itemId)
            appDao.createItemImage(itemImage)
        }
    }

    suspend fun getItemImageByListIdAndItemId(listId: Long, itemId: Long) = withContext(Dispatchers.IO) {
        appDao.getItemImageByListIdAndItemId(listId, itemId)
    }

    suspend fun deleteItemImageByListIdAndItemId(listId: Long, itemId: Long) = withContext(Dispatchers.IO) {
        appDao.deleteItemImageByListIdAndItemId(listId, itemId)
    }

    suspend fun deleteShoppingItemById(id: Long) = withContext(Dispatchers.IO) {
        appDao.deleteShoppingItemById(id)
    }

    suspend fun deleteAllShoppingItemsByListId(listId: Long) = withContext(Dispatchers.IO) {
        appDao.deleteAllShoppingItemsByListId(listId)
    }

    suspend fun deleteAllItemsFromShoppingList(shoppingList: ShoppingListEntity) {
        withContext(Dispatchers.IO) {
            // The items are deleted before the list is saved. The nested repository calls switch
            // to IO again, which has no effect since this block is already on IO.
            deleteAllShoppingItemsByListId(shoppingList.id)
            updateShoppingList(shoppingList)
        }
    }

    suspend fun deleteShoppingItemAndUpdateShoppingList(itemId: Long, shoppingList: ShoppingListEntity) {
        withContext(Dispatchers.IO) {
            deleteShoppingItemById(itemId)
            updateShoppingList(shoppingList)
        }
    }

    suspend fun getItemNames() = withContext(Dispatchers.IO) {
        appDao.itemNames
    }

    companion object {
        /**
         * Marked volatile so that a thread reading instance outside the lock sees a value assigned
         * by another thread.
         */
        @Volatile private var instance: AppRepository? = null

        fun getInstance(appDao: AppDao): AppRepository {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // from each building an instance. Once an instance exists, the appDao passed in later
            // calls is ignored.
            return instance ?: synchronized(this) {
                instance ?: AppRepository(appDao).also { instance = it }
            }
        }
    }
}
