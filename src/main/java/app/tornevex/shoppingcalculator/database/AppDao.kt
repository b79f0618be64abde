/*
 * Declares the Room queries for the location, config, shopping list, shopping item and item image
 * tables. LiveData results are observable, and Room refreshes them when their tables change. All
 * other calls return their result directly, so they must run off the main thread. Nothing here
 * removes child rows on its own, so the prefix deletes must run children first and locations last;
 * the subqueries find rows through location names that must still exist.
 */
package app.tornevex.shoppingcalculator.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.tornevex.shoppingcalculator.model.CurrencyAndRegion

@Dao
interface AppDao {
    @Query("SELECT * FROM location")
    fun getLocations(): LiveData<List<LocationEntity>>

    /**
     * Returns null when no row is flagged. updateDefaultLocation keeps at most one row flagged; if
     * given an unknown id, it clears every flag.
     */
    @Query("SELECT * FROM location WHERE default_location = 1")
    fun getDefaultLocation(): LocationEntity?

    @Query("SELECT * FROM location WHERE id = :id")
    fun getLocationById(id: Long): LocationEntity

    /**
     * Both sides are upper-cased, so "Home" matches "HOME". SQLite's UPPER folds only ASCII
     * letters, so accented names must match exactly.
     */
    @Query("SELECT * FROM location WHERE UPPER(name) = UPPER(:name)")
    fun getLocationByNameIgnoreCase(name: String?): LocationEntity?

    @Insert
    fun createLocation(location: LocationEntity?): Long

    @Update
    fun updateLocation(location: LocationEntity?)

    @Query("DELETE FROM location WHERE id = :id")
    fun deleteLocation(id: Long)

    /**
     * The caller supplies the LIKE wildcards, for example "test%". Without them, only the whole
     * name matches. LIKE ignores ASCII case.
     */
    @Query("DELETE FROM location WHERE name LIKE :prefix")
    fun deleteLocationsByPrefix(prefix: String?)

    @Query("DELETE FROM location")
    fun deleteAllLocations()

    @Query("SELECT count(*) FROM location")
    fun getLocationCount(): Int

    // Marks the given location as default and clears the flag on all others.
    @Query("UPDATE location SET default_location = CASE WHEN id = :id THEN 1 ELSE 0 END")
    fun updateDefaultLocation(id: Long)

    /**
     * A row whose value is NULL counts as absent, both here and in getConfigs.
     */
    @Query("SELECT * FROM config WHERE config_key = :key AND config_value is not NULL")
    fun getConfigByKey(key: String?): ConfigEntity?

    @Query("SELECT * FROM config WHERE config_key in (:keys) AND config_value is not NULL")
    fun getConfigs(keys: List<String?>?): List<ConfigEntity>

    /**
     * Removes every row with this key, including rows whose value is NULL.
     */
    @Query("DELETE FROM config WHERE config_key = :key")
    fun deleteConfigByKey(key: String?)

    /**
     * Room matches the row by its primary key id, so pass an entity read from the table, not one
     * built fresh with id 0.
     */
    @Update
    fun updateConfig(config: ConfigEntity?)

    @Insert
    fun createConfig(config: ConfigEntity?): Long

    /**
     * Matches on item_id only, so this removes that item's images from every list.
     */
    @Query("DELETE FROM item_image WHERE item_id = :id")
    fun deleteItemImageById(id: Long)

    /**
     * Goes from location names to shopping_list ids to item_image rows. Run it before
     * deleteShoppingListsByLocationPrefix, or the lists it looks up are already gone.
     */
    @Query("DELETE FROM item_image WHERE list_id IN (SELECT id from shopping_list WHERE location_id IN (SELECT id FROM location WHERE name LIKE :prefix))")
    fun deleteItemImagesByLocationPrefix(prefix: String?)

    /**
     * Only rows whose item_parent is 0 are returned, sorted by name.
     */
    @get:Query("SELECT item_name from item_alias WHERE item_parent = 0 ORDER BY item_name")
    abstract val itemNames: Array<String>

    @get:Query("SELECT store_name from store_alias WHERE store_parent = 0 ORDER BY store_name")
    abstract val storeNames: Array<String>

    @Query("DELETE FROM item_image WHERE list_id = :listId AND item_id = :itemId")
    fun deleteItemImageByListIdAndItemId(listId: Long, itemId: Long)

    @Query("DELETE FROM shopping_item WHERE shopping_list_id = :listId")
    fun deleteAllShoppingItemsByListId(listId: Long)

    @Query("SELECT * FROM item_image WHERE list_id = :listId AND item_id = :itemId")
    fun getItemImageByListIdAndItemId(listId: Long, itemId: Long): ItemImageEntity?

    @Update
    fun updateItemImage(itemImage: ItemImageEntity?)

    @Insert
    fun createItemImage(itemImage: ItemImageEntity?): Long

    /**
     * Newest date first; on the same date, the higher id comes first.
     */
    @get:Query("SELECT * FROM shopping_list ORDER BY date DESC, id DESC")
    abstract val shoppingLists: LiveData<List<ShoppingListEntity>>

    /**
     * The modifier is built by concatenation, so lastNMth = 3 gives date('now', '-3 months').
     */
    @Query("SELECT * FROM shopping_list WHERE date Between date('now', '-' || :lastNMth || ' months') and date('now')")
    fun getShoppingListsByLastNMth(lastNMth: Int): LiveData<List<ShoppingListEntity>>

    @get:Query("SELECT last_currency_id FROM config WHERE config_key = 'last_secondary_currency_and_region'")
    abstract val previousSecCurrencyAndRegion: CurrencyAndRegion?

    @Insert
    fun createShoppingList(shoppingList: ShoppingListEntity?): Long

    @Update
    fun updateShoppingList(shoppingList: ShoppingListEntity?)

    @Query("DELETE FROM shopping_list WHERE id = :id")
    fun deleteShoppingList(id: Long)

    /**
     * Run this before deleteLocationsByPrefix, since the subquery needs the location names.
     */
    @Query("DELETE FROM shopping_list WHERE location_id in (SELECT id FROM location WHERE name LIKE :prefix)")
    fun deleteShoppingListsByLocationPrefix(prefix: String?)

    @Query("SELECT * FROM shopping_list WHERE id = :id")
    fun getShoppingListById(id: Long): ShoppingListEntity?

    @Query("SELECT count(*) FROM shopping_list")
    fun getShoppingListCount(): Int

    /**
     * Counts the lists tied to one location, for example before that location is deleted.
     */
    @Query("SELECT count(*) FROM shopping_list WHERE location_id = :locationId")
    fun getShoppingListCountByLocationId(locationId: Long): Int

    @Query("SELECT count(*) FROM shopping_list WHERE date('now')>date")
    fun getShoppingListMonthCount(): Int

    /**
     * Counts lists that have at least one item but a total of 0. Lists with no items are not
     * counted.
     */
    @Query("SELECT count(*) FROM shopping_list WHERE EXISTS (SELECT id FROM shopping_item WHERE shopping_list.id = shopping_item.shopping_list_id) AND  total = 0")
    fun getShoppingListCountWithZeroTotal(): Int

    /**
     * Uses the same condition as getShoppingListCountWithZeroTotal, so that count tells how many
     * rows this removes. Keep the two conditions identical.
     */
    @Query("DELETE FROM shopping_list WHERE EXISTS (SELECT id FROM shopping_item WHERE shopping_list.id = shopping_item.shopping_list_id) AND  total = 0")
    fun deleteShoppingListWithZeroTotal()

    @Insert
    fun createShoppingItem(shoppingItem: ShoppingItemEntity?): Long

    @Update
    fun updateShoppItem(shoppingItem: ShoppingItemEntity?)

    @Query("DELETE FROM shopping_item WHERE id = :id")
    fun deleteShoppingItemById(id: Long)

    /**
     * Matches items on their own location_id, not through their list.
     */
    @Query("DELETE FROM shopping_item WHERE location_id in (SELECT id FROM location WHERE name LIKE :prefix)")
    fun deleteItemsByLocationPrefix(prefix: String?)

    @Query("SELECT * FROM shopping_item WHERE shopping_list_id = :listId")
    fun getShoppingItemsByShoppingListId(listId: Long): List<ShoppingItemEntity>

    @Query("SELECT * FROM shopping_item WHERE id = :id")
    fun getShoppingItemById(id: Long): ShoppingItemEntity?
}
