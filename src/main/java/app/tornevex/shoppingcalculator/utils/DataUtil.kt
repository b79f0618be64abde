/*
 * Fills the app's database with generated test data or table-driven demo data, and deletes either
 * set again. Both paths run top-down inside runBlocking: locations first, then shopping lists for
 * each location, then items for each list, because each child takes the database id returned for
 * its parent. Test data is random and written as it is made. Demo rows are string arrays: they are
 * parsed into list entities that hold their items in memory, and the items are saved only after
 * their list has an id. The random helpers treat their upper bound as exclusive.
 */
package app.tornevex.shoppingcalculator.utils

import android.graphics.BitmapFactory

import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.ItemImageEntity
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.database.ShoppingListEntity

import java.util.Calendar

import kotlin.random.Random

import kotlinx.coroutines.runBlocking

import timber.log.Timber

object DataUtil {
    const val TEST_LOCATION_NAME_PREFIX = "Test"
    private val TEST_REGIONS = arrayOf(
        "AR", // Argentina
        "AU", // Australia
        "BR", // Brazil
        "GB", // United Kingdom
        "CA", // Canada
        "EG", // Egypt
        "BE", // Belgium
        "FR", // France
        "IT", // Italy
        "ID", // Indonesia
        "MY", // Malaysia
        "TW", // Taiwan
        "SG", // Singapore
        "KR", // South Korea
        "CH", // Switzerland
        "RU", // Russia
        "ZA", // South Africa
        "DE", // Germany
        "IN", // India
        "NO"  // Norway
    )
    private const val NUM_OF_TEST_LOCATIONS = 20
    private const val MAX_SHOPPING_LISTS_PER_LOCATION = 100
    private const val MAX_ITEMS_PER_SHOPPING_LIST = 20
    private const val minDayBefore = 30
    private const val maxDayBefore = 180

    private const val DEMO_LOCATION_NAME_PREFIX = ""
    private const val DEMO_DATA_MONTH_OFFSET = 17

    private const val US_RU_PRICE_FACTOR = 40
    private const val US_JP_PRICE_FACTOR = 100
    private const val US_KR_PRICE_FACTOR = 1_000

    /**
     * Read once, the first time the object is used, so MainApplication.instance must already be
     * set by then.
     */
    val appRepo: AppRepository

    init {
        appRepo = MainApplication.instance.appRepository
    }

    /**
     * Blocks the calling thread until every insert has finished. The order location → list → item
     * → image matters, because each entity is built with the id its parent received from appRepo.
     */
    fun createTestData() {
        runBlocking {
            val locations = createTestLocations()
            locations.forEach { location ->
                val shoppingLists = createTestShoppingLists(location)
                shoppingLists.forEach { shoppingList->
                    val items = createTestShoppingItems(shoppingList)
                    items.forEach { item->
                        val image = createTestShoppingItemImages(shoppingList, item)
                        appRepo.createItemImage(image)
                    }
                }
            }
        }
    }

    /**
     * Makes between 1 and MAX_ITEMS_PER_SHOPPING_LIST - 1 items, since getRandomInt excludes its
     * max. Each item is inserted right away, so the list passed in must already carry its database
     * id.
     */
    suspend fun createTestShoppingItems(shoppingList: ShoppingListEntity): List<ShoppingItemEntity> {
        val items = mutableListOf<ShoppingItemEntity>()
        val numberOfItems = getRandomInt(max = MAX_ITEMS_PER_SHOPPING_LIST)
        for(i in 1 .. numberOfItems) {
            val itemName = String.format("%s Item %d", TEST_LOCATION_NAME_PREFIX, i)
            val itemPrice = getRandomNumber(100.0)
            // Quantity falls between 1 and 4.
            val itemQuantity = getRandomInt(max = 5)
            val itemTaxRate = getRandomNumber(0.2)
            val item = ShoppingItemEntity(
                itemName, itemPrice, itemQuantity, itemTaxRate
            )
            item.listId = shoppingList.id
            // The subtotal is stored without tax, e.g. price 12.5 × quantity 3 = 37.5.
            item.subTotal = item.price * item.quantity
            // The returned id is kept on the item, so createTestData can link an image to it.
            item.id = appRepo.createShoppingItem(item, shoppingList)
            Timber.d(String.format("Created Test Shopping List [${shoppingList.name}] > Shopping Item [%d] with ID: ${item.id}", i))
            items.add(item)
        }
        return items
    }

    /**
     * Only builds a ten-byte image entity keyed by list id and item id. The caller writes it
     * through appRepo.createItemImage.
     */
    suspend fun createTestShoppingItemImages(
        shoppingList: ShoppingListEntity,
        item: ShoppingItemEntity
    ): ItemImageEntity {
        val bytes = ByteArray(10)
        return ItemImageEntity(shoppingList.id, item.id, bytes)
    }

    /**
     * Makes 1 to 99 lists for a location. Each list is inserted before it is returned, so its id
     * can be used by createTestShoppingItems.
     */
    suspend fun createTestShoppingLists(location: LocationEntity) : List<ShoppingListEntity> {
        val shoppingLists = mutableListOf<ShoppingListEntity>()
        val numberOfShoppingLists = getRandomInt(max = MAX_SHOPPING_LISTS_PER_LOCATION)
        for(i in 1..numberOfShoppingLists) {
            val maxAmount = 1000.0
            val amount = getRandomAmount(maxAmount)
            val shoppingList = ShoppingListEntity(
                amount, true, getRandomInt(max = 20), location.id)

            shoppingList.name = String.format("%s Shop %d", TEST_LOCATION_NAME_PREFIX, i)
            shoppingList.region = location.region
            // The secondary region and currency copy the primary ones, so a test list uses a
            // single currency.
            shoppingList.secRegion = shoppingList.region
            shoppingList.fstCurrency = LocaleUtil.getCurrencyCodeByRegionCode(location.region)
            shoppingList.secCurrency = shoppingList.fstCurrency

            // The creation date is generated within the minDayBefore..maxDayBefore day bounds.
            shoppingList.createdAt = DateUtil.generateCreationDate(
                minDayBefore,
                maxDayBefore
            )

            shoppingList.id = appRepo.createShoppingList(shoppingList)
            Timber.d(String.format("Created Test Shopping List [%d] with ID: ${shoppingList.id}", i))

            shoppingLists.add(shoppingList)
        }
        return shoppingLists
    }

    /**
     * Always makes NUM_OF_TEST_LOCATIONS locations, whose names start with
     * TEST_LOCATION_NAME_PREFIX. That prefix is also what deleteTestData passes to the repository.
     */
    suspend fun createTestLocations(): List<LocationEntity> {
        val locations = mutableListOf<LocationEntity>()
        for( i in 1 .. NUM_OF_TEST_LOCATIONS) {
            val name = String.format("%s Region %d", TEST_LOCATION_NAME_PREFIX, i)
            // The region is drawn with replacement, so two locations can share a region.
            val region = getRandomRegion()
            val taxRate = getRandomTaxRate()
            val location = LocationEntity(name, region, taxRate, false)
            location.id = appRepo.createLocation(location)
            Timber.d(String.format("Created Test Location [%d] with ID: ${location.id}", i))
            locations.add(location)
        }
        return locations
    }

    /**
     * Hands the test name prefix to appRepo.deleteLocationsByName and blocks until it returns.
     */
    fun deleteTestData() {
        runBlocking {
            appRepo.deleteLocationsByName(TEST_LOCATION_NAME_PREFIX)
        }
    }

    /**
     * Same nesting as createTestData. Here, though, the lists come with their items already
     * attached, and createDemoShoppingItems only saves them.
     */
    fun createDemoData() {
        runBlocking {
            val locations = createDemoLocations()
            locations.forEach { location ->
                val shoppingLists = createDemoShoppingLists(location)
                shoppingLists.forEach { shoppingList ->
                    val items = createDemoShoppingItems(shoppingList)
                    items.forEach { item ->
                        createDemoShoppingItemImages(shoppingList, item)
                    }
                }
            }
        }
    }

    suspend fun createDemoLocations(): List<LocationEntity> {
        val locations = mutableListOf<LocationEntity>()

        for(location in locations) {
            location.id = appRepo.createLocation(location)
        }
        return locations
    }

    /**
     * Chooses a row table by region code. CN and HK get their own tables, the listed European and
     * Asian regions reuse the Californian table with blanked store names, and JP, KR and RU also
     * have the subtotal column scaled. All the lists are built before any is inserted, and each id
     * is written back onto its entity.
     */
    suspend fun createDemoShoppingLists(location: LocationEntity): List<ShoppingListEntity>{
        val shoppingLists = mutableListOf<ShoppingListEntity>()
        when(location.region){
            "US" -> createDemoShoppingListsForCaliforia(location)
            "FR" -> createDemoShoppingListsForCaliforia(location, true)
            "DE" -> createDemoShoppingListsForCaliforia(location, true)
            "ES" -> createDemoShoppingListsForCaliforia(location, true)
            "PT" -> createDemoShoppingListsForCaliforia(location, true)
            "CN" -> createDemoShoppingListsForShanghai(location)
            "HK" -> createDemoShoppingListsForHongkong(location)
            "JP" -> createDemoShoppingListsForCaliforia(location, true, US_JP_PRICE_FACTOR)
            "KR" -> createDemoShoppingListsForCaliforia(location, true, US_KR_PRICE_FACTOR)
            "RU" -> createDemoShoppingListsForCaliforia(location, true, US_RU_PRICE_FACTOR)
            else -> createDemoShoppingListsForCaliforia(location)
        }.also { dataList ->
            shoppingLists.addAll(dataList)
        }
        for(shoppingList  in shoppingLists) {
            shoppingList.id = appRepo.createShoppingList(shoppingList)
        }
        return shoppingLists
    }

    /**
     * Expects each row as: 0 store name, 1 date text, 2 subtotal, 3 integer tax, 4 shipping fee or
     * empty text, 5 drawable resource id, and optionally 6 a "Y" flag. Number columns that do not
     * parse throw NumberFormatException. Nothing is inserted here, because items are only attached
     * to the list in memory.
     */
    suspend fun createDemoShoppingLists(listdata: Array<Array<String>>, location: LocationEntity): List<ShoppingListEntity>{
        val shoppingLists = mutableListOf<ShoppingListEntity>()
        listdata.forEach { rowData ->
            val storeName = rowData[0]
            val createdAt: Calendar = parseDate(rowData[1])
            val subTotal = rowData[2].toDouble()
            val tax = rowData[3].toInt()
            // An empty fifth column becomes a null shipping fee, not zero.
            val shippingFee = if(rowData[4].isEmpty()) {
                null
            } else {
                rowData[4].toDouble()
            }
            // The list amount is random in 1.00..100.0, while the row's subtotal goes to the item
            // created below.
            val shoppingList = ShoppingListEntity(
                getRandomAmount(100.0), true, tax, location.id)

            shoppingList.name = storeName
            shoppingList.createdAt = createdAt
            shoppingList.region = location.region
            shoppingList.secRegion = shoppingList.region
            shoppingList.fstCurrency = LocaleUtil.getCurrencyCodeByRegionCode(location.region)
            shoppingList.secCurrency = shoppingList.fstCurrency

            // a "Y" in the seventh column adds a basket of extra items
            if(rowData.size > 6 && "Y".equals(rowData[6])) {
                val items = createShoppingItems(location.region)
                items.forEach { item ->
                    shoppingList.addItem(item)
                }
            }

            // The row's own item is attached after any basket items, so it ends up last in the
            // list.
            val shoppingItem = ShoppingItemEntity(
                subTotal, tax, null, shippingFee, location.region)
            shoppingItem.thumbnail = getThumbnail(rowData[5].toInt())
            // Safe to force-unwrap here, because thumbnail was assigned on the line above.
            Timber.d("ByteArray size: ${shoppingItem.thumbnail!!.size}")
            shoppingList.addItem(shoppingItem)
            shoppingLists.add(shoppingList)
        }

        return shoppingLists
    }

    /**
     * Basket rows are read as 0 subtotal, 1 integer tax, 2 drawable resource id. Unknown regions
     * fall back to the Californian basket. The items come back unsaved and get their list id
     * later, in createDemoShoppingItems.
     */
    suspend fun createShoppingItems(region: String): List<ShoppingItemEntity>{
        val baskets = when(region) {
            "US" -> getItemDataForCaliforia()
            "FR" -> getItemDataForParis()
            "DE" -> getItemDataForBerlin()
            "ES" -> getItemDataForMadrid()
            "PT" -> getItemDataForLisbon()
            "CN" -> getItemDataForShanghai()
            "HK" -> getItemDataForHongkong()
            "JP" -> getItemDataForTokyo()
            "KR" -> getItemDataForSeoul()
            "RU" -> getItemDataForMoscow()
            else -> getItemDataForCaliforia()
        }
        val items = mutableListOf<ShoppingItemEntity>()
        baskets.forEach { rowData->
            val subTotal = rowData[0].toDouble()
            val tax = rowData[1].toInt()
            val item = ShoppingItemEntity(
                subTotal, tax, null, null, region)
            item.thumbnail = getThumbnail(rowData[2].toInt())
            items.add(item)
        }
        return items
    }

    /**
     * The array is built anew on each call, so scaling column 0 in place never builds up across
     * calls. For example, "2.5" with priceFactor 100 becomes "250.0".
     */
    suspend fun getItemDataForCaliforia(priceFactor: Int = 1): Array<Array<String>> {
        val items = arrayOf(
            arrayOf(""),

        )

        if(priceFactor != 1) {
            for (data in items) {
                data[0] = (data[0].toDouble() * priceFactor).toString()
            }
        }
        return items
    }

    suspend fun getItemDataForParis(): Array<Array<String>> {
        return getItemDataForCaliforia()
    }

    suspend fun getItemDataForBerlin(): Array<Array<String>> {
        return getItemDataForCaliforia()
    }

    suspend fun getItemDataForMadrid(): Array<Array<String>> {
        return getItemDataForCaliforia()
    }

    suspend fun getItemDataForShanghai(): Array<Array<String>> {

        return arrayOf(
            arrayOf(""),
        )
    }

    suspend fun getItemDataForHongkong(): Array<Array<String>> {
        return arrayOf(
            arrayOf(""),

        )
    }

    suspend fun getItemDataForLisbon(): Array<Array<String>> {
        return getItemDataForCaliforia()
    }

    suspend fun getItemDataForTokyo(): Array<Array<String>> {
        return getItemDataForCaliforia(US_JP_PRICE_FACTOR)
    }

    suspend fun getItemDataForSeoul(): Array<Array<String>> {
        return getItemDataForCaliforia(US_KR_PRICE_FACTOR)
    }

    suspend fun getItemDataForMoscow(): Array<Array<String>> {
        return getItemDataForCaliforia(US_RU_PRICE_FACTOR)
    }

    /**
     * A null blankStoreName counts the same as false. priceFactor multiplies column 2 of each row
     * before parsing, e.g. "12.0" × 40 gives "480.0".
     */
    suspend fun createDemoShoppingListsForCaliforia(
        location: LocationEntity,
        blankStoreName: Boolean? = false,
        priceFactor: Int = 1): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

        )
        // Blanking column 0 clears the store name of each row.
        if(blankStoreName != null && blankStoreName) {
            for(data in listdata) {
                data[0] = ""
            }
        }

        if(priceFactor != 1) {
            for (data in listdata) {
                data[2] = (data[2].toDouble() * priceFactor).toString()
            }
        }

        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForMadrid(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForParis(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

        )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForBerlin(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForLisbon(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForShanghai(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForHongkong(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForTokyo(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForSeoul(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    suspend fun createDemoShoppingListsForMoscow(location: LocationEntity): List<ShoppingListEntity> {
        val listdata = arrayOf(
            arrayOf(""),

            )
        return createDemoShoppingLists(listdata, location)
    }

    /**
     * Saves the items already attached to the list, in their attached order. The list must already
     * carry its database id, which createDemoShoppingLists assigns before returning.
     */
    suspend fun createDemoShoppingItems(shoppingList: ShoppingListEntity): List<ShoppingItemEntity>  {
        val items = shoppingList.shoppingItems
        items.forEach { item->
            item.listId = shoppingList.id
            item.id = appRepo.createShoppingItem(item, shoppingList)
        }
        return items
    }

    suspend fun createDemoShoppingItemImages(
        shoppingList: ShoppingListEntity,
        item: ShoppingItemEntity
    ){
    }

    fun deleteDemoData() {
        runBlocking {
            appRepo.deleteLocationsByName(DEMO_LOCATION_NAME_PREFIX)
        }
    }

    /**
     * Returns a value from 0.01 up to, but not including, max. max must be greater than 0.01, or
     * Random throws.
     */
    fun getRandomNumber(max: Double): Double {
        return Random.nextDouble(0.01, max)
    }

    /**
     * Same as getRandomNumber but with a lower bound of 1.00, so max must exceed 1.00.
     */
    fun getRandomAmount(max: Double): Double {
        return Random.nextDouble(1.00, max)
    }

    /**
     * Draws from min inclusive to max exclusive, e.g. max = 20 gives 1..19. It throws if max is
     * not greater than min.
     */
    fun getRandomInt(min: Int = 1, max: Int): Int {
        return Random.nextInt(min, max)
    }

    fun getRandomRegion(): String {
        // Passing 0 as the lower bound lets every index from 0 to TEST_REGIONS.size - 1 be chosen.
        return TEST_REGIONS[getRandomInt(0, TEST_REGIONS.size)]
    }

    fun getRandomTaxRate(): Double {
        return getRandomNumber(0.5)
    }

    /**
     * Passes DEMO_DATA_MONTH_OFFSET to DateUtil.parseDate along with the row's date text.
     */
    fun parseDate(date: String) : Calendar {
        return DateUtil.parseDate(date, DataUtil.DEMO_DATA_MONTH_OFFSET)
    }

    /**
     * Decodes a drawable resource from the main activity's resources and shrinks it into the
     * thumbnail byte form used by ImageUtil.
     */
    fun getThumbnail(resId: Int) : ByteArray {
        val options = BitmapFactory.Options().apply {
            // A sample size of 4 decodes at a quarter of the width and height, so about a
            // sixteenth of the pixels are held in memory.
            inSampleSize = 4
        }
        return ImageUtil.bitmapToByteArrayForThumbnail(
            ImageUtil.getThumbnailImage(
                BitmapFactory.decodeResource(
                    MainApplication.instance.mainActivityResources,
                    resId,
                    options
                )
            )
        )
    }


}
