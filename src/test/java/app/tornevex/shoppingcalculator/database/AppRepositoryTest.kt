/*
 * Exercises AppRepository against the database MainApplication creates, covering locations, config
 * entries, shopping lists with items, and item images. Each test first clears every table, then
 * runs inside runBlocking so suspend calls can be awaited directly. Non-suspend calls go through
 * io. LiveData results go through await, which pumps the main looper until a value arrives or 5 s
 * pass.
 */
package app.tornevex.shoppingcalculator.database

import android.os.Looper
import androidx.lifecycle.LiveData
import app.tornevex.shoppingcalculator.MainApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * Runs AppRepository on the database MainApplication builds. The test thread is the main thread,
 * where Room refuses queries: the non-suspend counts run on Dispatchers.IO.
 */
@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    private lateinit var repo: AppRepository

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        repo = app.appRepository
        // The database is a process-wide singleton, so rows of an earlier test are still there.
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app).clearAllTables() }
    }

    /**
     * Runs a blocking call on Dispatchers.IO and hands back its result.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun <T> LiveData<T>.await(): T {
        // Without an observer the LiveData never becomes active and never receives a value.
        observeForever { }
        val end = System.currentTimeMillis() + 5000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If no value arrived within 5 s, this throws a NullPointerException.
        return value!!
    }

    @Test
    fun locations() = runBlocking {
        val id1 = repo.createLocation(LocationEntity("Test Region 1", "US", 8.0, false))
        val id2 = repo.createLocation(LocationEntity("Test Region 2", "GB", null, false))
        val homeId = repo.createLocation(LocationEntity("Home", "HK", null, false))
        // Counts the three locations just created.
        assertEquals(3, io { repo.getLocationCount() })

        // Moving the default to id2 also clears the flag on id1.
        repo.updateDefaultLocation(id1)
        assertEquals(id1, repo.getDefaultLocation()!!.id)
        repo.updateDefaultLocation(id2)
        assertEquals(id2, repo.getDefaultLocation()!!.id)
        assertFalse(repo.getLocationById(id1).defaultLocation)

        // Case is ignored, but the whole name must match, so the prefix "Test Region" finds
        // nothing.
        assertEquals(id1, repo.getLocationByNameIgnoreCase("TEST region 1")!!.id)
        assertNull(repo.getLocationByNameIgnoreCase("Test Region"))

        // A list at a test location goes with it.
        repo.createShoppingList(ShoppingListEntity(10.0, false, 1, id1))
        // Removes both Test Region locations, keeps Home, and takes the list at id1 with them.
        repo.deleteLocationsByName("Test")
        assertEquals(listOf(homeId), repo.getLocations().await().map { it.id })
        assertEquals(0, io { repo.getShoppingListCount() })
    }

    @Test
    fun config() = runBlocking {
        repo.createConfig(ConfigEntity("k1", "v1", Calendar.getInstance()))
        assertEquals("v1", repo.getConfigByKey("k1")!!.value)
        assertNull(repo.getConfigByKey("k2"))

        // k1 ends up with v2 as its value, not a second k1 row.
        repo.deleteAndCreateConfig(ConfigEntity("k1", "v2", Calendar.getInstance()))
        repo.createConfig(ConfigEntity("k2", "true", Calendar.getInstance()))
        assertEquals("v2", repo.getConfigByKey("k1")!!.value)
        // Only existing keys come back, so the missing k3 is simply absent.
        assertEquals(setOf("k1=v2", "k2=true"), repo.getConfigs(listOf("k1", "k2", "k3")).map { "${it.key}=${it.value}" }.toSet())
    }

    @Test
    fun shoppingListsWithItems() = runBlocking {
        val location = LocationEntity("Shop", "US", 10.0, true)
        location.id = repo.createLocation(location)
        val list = ShoppingListEntity(0.0, false, 0, location.id)
        list.location = location
        list.id = repo.createShoppingList(list)

        // addItem updates the list in memory before each item is stored against that list.
        for (item in listOf(ShoppingItemEntity(2.0, 3, 10.0, null, "US"), ShoppingItemEntity(5.0, 1, null, null, "US"))) {
            item.name = "Milk"
            list.addItem(item)
            item.id = repo.createShoppingItem(item, list)
        }

        val stored = repo.getShoppingListByListId(list.id)!!
        // Quantity is 3 + 1 = 4. The Double total is compared within 0.001.
        assertEquals(11.6, stored.total, 0.001)
        assertEquals(4, stored.quantityTotal)
        assertEquals(2, stored.shoppingItems.size)
        assertEquals("Shop", stored.location!!.name)
        // Both items are named Milk, and the name comes back once.
        assertArrayEquals(arrayOf("Milk"), repo.getItemNames())
        assertEquals(1, io { repo.getShoppingListMonthCount() })
        assertEquals(listOf(list.id), repo.getShoppingLists().await().map { it.id })

        // Of the zero-total lists, the prune keeps only the newest.
        val older = ShoppingListEntity(0.0, false, 0, location.id)
        // Backdated a day, so it is the older of the two zero-total lists.
        older.createdAt.add(Calendar.DAY_OF_MONTH, -1)
        repo.createShoppingList(older)
        val newest = repo.createShoppingList(ShoppingListEntity(0.0, false, 0, location.id))
        assertEquals(2, repo.getShoppingListCountWithZeroTotal())
        repo.deleteShoppingListWithZeroTotal()
        assertEquals(1, repo.getShoppingListCountWithZeroTotal())
        assertTrue(repo.getShoppingListByListId(newest) != null)
        // Left: the list with items and the newest empty list.
        assertEquals(2, io { repo.getShoppingListCount() })
    }

    @Test
    fun itemImages() = runBlocking {
        // Image rows are keyed by list id and item id, and no list or item rows exist for these
        // keys.
        repo.createItemImage(ItemImageEntity(1, 2, byteArrayOf(1, 2, 3)))
        assertArrayEquals(byteArrayOf(1, 2, 3), repo.getItemImageByListIdAndItemId(1, 2)!!.image)
        assertNull(repo.getItemImageByListIdAndItemId(1, 3))

        // Updating overwrites the bytes of the row with the same keys.
        repo.updateItemImage(ItemImageEntity(1, 2, byteArrayOf(4)))
        assertArrayEquals(byteArrayOf(4), repo.getItemImageByListIdAndItemId(1, 2)!!.image)

        repo.deleteItemImageByListIdAndItemId(1, 2)
        assertNull(repo.getItemImageByListIdAndItemId(1, 2))
    }
}
