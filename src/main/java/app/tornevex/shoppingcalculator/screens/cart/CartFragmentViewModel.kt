/*
 * Holds the state of the cart screen: one shopping list, its items, the location it belongs to and
 * the locale used to show its prices. initialize() must be called before any other method; it
 * either creates a new list in the repository or loads an existing one. Both paths set
 * selectedLocation, locale and shoppingList, then raise loadingFinishedEvent. Each changing method
 * first edits the in-memory shoppingList, then, in viewModelScope, writes it through
 * AppRepository, re-reads the list by cartListId and passes it to refreshLiveData, so
 * liveShoppingList and cartItems follow the stored copy. The matching reset methods set events
 * back to false or null.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.ItemImageEntity
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.database.ShoppingListEntity
import app.tornevex.shoppingcalculator.extensions.roundToXDecPt
import app.tornevex.shoppingcalculator.model.CurrencyAndRegion
import app.tornevex.shoppingcalculator.screens.common.CurrencyItem
import app.tornevex.shoppingcalculator.utils.Constants
import app.tornevex.shoppingcalculator.utils.LocaleManager
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale

/**
 * Extends AndroidViewModel so the Application can be cast to MainApplication, which supplies the
 * repository and receives the current cart list id and location id.
 */
class CartFragmentViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * A value of 0 means no list yet: initialize() then creates one, and deleteShoppingList() sets
     * it back to 0.
     */
    private var cartListId: Long = 0 // id of the shopping list shown in the cart
    private val appRepo: AppRepository = (app as MainApplication).appRepository
    /**
     * refreshLiveData replaces its value with each reloaded list, so observers get the stored copy
     * after every write.
     */
    var liveShoppingList = MutableLiveData<ShoppingListEntity>()
    /**
     * Refers to the items of the last list given to refreshLiveData; newCart() reads it to decide
     * whether the old list is empty.
     */
    var cartItems: List<ShoppingItemEntity> = mutableListOf()
    /**
     * These lateinit fields are set only inside coroutines started by initialize() or newCart().
     * Reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var shoppingList: ShoppingListEntity
    lateinit var selectedLocation: LocationEntity
    lateinit var storeNames: Array<String>
    lateinit var itemNames: Array<String>
    /**
     * Used only until refreshLocale() builds a locale from the app language and the selected
     * location's region.
     */
    var locale: Locale = Locale("en", "US")
    /**
     * Written by fetchItemImage(); it stays null when the repository has no image for the item.
     */
    var itemImage: ItemImageEntity? = null

    /**
     * initialize() sets it to false and fetchItemImage() sets it to true; nothing in this class
     * resets it after that.
     */
    private val _loadItemImageFinishedEvent = MutableLiveData<Boolean>()
    val loadItemImageFinishedEvent: LiveData<Boolean>
        get() = _loadItemImageFinishedEvent

    init {
        Timber.d("init()")
    }

    private val _isEuUser = MutableLiveData<Boolean>()
    private val _loadingFinishedEvent = MutableLiveData<Boolean>()
    private val _newItem = MutableLiveData<ShoppingItemEntity>()
    private val _updateItem = MutableLiveData<Boolean>()
    /**
     * Holds the adapter position of the row just deleted, not an item id.
     */
    private val _deleteItemPostion = MutableLiveData<Int>()
    private val _updateRegion = MutableLiveData<Boolean>()

    /**
     * A listId of 0 starts a new list; any other value loads that stored list. Both run
     * asynchronously, so callers wait for loadingFinishedEvent.
     */
    fun initialize(listId: Long) {
        cartListId = listId
        Timber.d("initialize(): cartListId = $cartListId")
        if (cartListId == 0L) {
            newShoppingList() // create a new shopping list
        } else {
            loadShoppingList()
        }
        // These flags are cleared synchronously, so values left over from an earlier list are not
        // observed as new events.
        _loadItemImageFinishedEvent.value = false
        _updateRegion.value = false
    }

    private fun newShoppingList() {
        Timber.d("newShoppingList()")
        viewModelScope.launch {
            val defaultLocation = appRepo.getDefaultLocation()
            Timber.d("defaultLocation: $defaultLocation")
            defaultLocation?.let {
                refreshRegion(it)
                refreshLocale()
                Timber.d("selectedLocation: $selectedLocation")
            }
            loadAutoCompleteLists()

            // The new entity takes the taxable flag and id of the default location and has no
            // database id until createShoppingList returns one.
            val newlist = ShoppingListEntity(0.0, selectedLocation.taxable, 0, selectedLocation.id)
            refreshFirstCurrency(newlist, selectedLocation.region)
            // A secondary currency saved earlier is reused. Otherwise the second currency and
            // region fall back to those of the selected location, the same as the first.
            val secondCurrencyAndRegion = appRepo.getPreviousSecCurrencyAndRegion()
                ?: getSecondCurrencyAndRegion(selectedLocation.region)
            refreshSecondCurrency(newlist, secondCurrencyAndRegion)

            // From here on, every re-read uses the inserted row's id instead of 0.
            cartListId = appRepo.createShoppingList(newlist)
            Timber.d("cartListId = $cartListId")

            // The list is re-read so that shoppingList is the stored entity and not the local
            // newlist.
            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let {
                refreshLiveData(it)
                (app as MainApplication).cartListId = cartListId
            }
            // Raised even when the re-read returns null, so the screen never waits forever.
            _loadingFinishedEvent.value = true
        }
    }

    private fun loadShoppingList() {
        Timber.d("loadShoppingList()")
        viewModelScope.launch {
            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let {
                val location = appRepo.getLocationById(list.locationId)
                // The region is set before refreshLocale(), which reads selectedLocation.region.
                refreshRegion(location!!)
                Timber.d("selectedLocation: ${selectedLocation}")
                refreshLocale()
                refreshLiveData(it)
                (app as MainApplication).cartListId = cartListId
            }
            loadAutoCompleteLists()
            _loadingFinishedEvent.value = true
        }
    }

    /**
     * Fills the arrays the screen offers for store-name and item-name completion.
     */
    suspend fun loadAutoCompleteLists() {
        storeNames = appRepo.getStoreNames()
        itemNames = appRepo.getItemNames()
    }

    /**
     * Copies the current locale onto the list before publishing it, so refreshLocale() has to run
     * first for new formatting to take effect. cartItems is replaced by the new list's items.
     */
    private fun refreshLiveData(list: ShoppingListEntity) {
        shoppingList = list
        shoppingList.locale = locale
        liveShoppingList.value = shoppingList
        cartItems = shoppingList.shoppingItems
        Timber.d("refreshLiveData(): shoppingList = $shoppingList, id: ${shoppingList.id}")
        Timber.d("refreshLiveData(): shoppingItems size = ${shoppingList.shoppingItems.size}")
        Timber.d("refreshLiveData(): fstCurrency = ${shoppingList.fstCurrency}")
        Timber.d("refreshLiveData(): secCurrency = ${shoppingList.secCurrency}")
        Timber.d("refreshLiveData(): exchangeRate = ${shoppingList.exchangeRate}")
    }

    private fun refreshLocale() {
        val currentLocale = LocaleManager.currentLanguageCode
        Timber.d("refreshLocale(): language = $currentLocale")
        // For example, language "de" and region "AT" give the locale de_AT.
        locale = Locale(currentLocale, selectedLocation.region)
    }

    private fun refreshRegion(location: LocationEntity) {
        // Also publishes the location id on MainApplication, next to the list id set by the load
        // paths.
        selectedLocation = location
        (app as MainApplication).cartLocationId = selectedLocation.id
    }

    /**
     * Changes only the passed entity; callers persist it themselves through createShoppingList or
     * updateShoppingList.
     */
    private fun refreshFirstCurrency(newlist: ShoppingListEntity, regionCode: String) {
        Timber.d("refreshFirstCurrency(): regionCode = $regionCode")
        newlist.region = regionCode
        newlist.fstCurrency = LocaleUtil.getCurrencyCodeByRegionCode(regionCode)
    }

    private fun refreshSecondCurrency(newlist: ShoppingListEntity, secondCurrencyAndRegion: CurrencyAndRegion) {
        newlist.secRegion = secondCurrencyAndRegion.region
        newlist.secCurrency = secondCurrencyAndRegion.currency
    }

    private fun getSecondCurrencyAndRegion(regionCode: String): CurrencyAndRegion {
        return CurrencyAndRegion(LocaleUtil.getCurrencyCodeByRegionCode(regionCode), regionCode)
    }

    /**
     * The in-memory list changes at once. item.id is assigned only after the insert returns, and
     * addItemEvent delivers the item carrying that id.
     */
    fun addItem(item: ShoppingItemEntity) {
        shoppingList.addItem(item)
        Timber.d(
            "addItem(): cartListId = $cartListId, shoppingList = $shoppingList is=${shoppingList.id}"
        )
        Timber.d("addItem(): item=$item listId=${item.listId}")
        viewModelScope.launch {
            // add shopping item to db
            val itemId = appRepo.createShoppingItem(item, shoppingList)
            Timber.d("itemId = $itemId")

            // refresh shopping list
            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let { refreshLiveData(it) }
            item.id = itemId
            _newItem.value = item // update the UI
        }
    }

    /**
     * A non-null itemImage is saved with the item. Passing notifyUpdate = false persists the
     * change without raising updateItemEvent.
     */
    fun updateItem(item: ShoppingItemEntity, itemImage: ItemImageEntity? = null, notifyUpdate: Boolean = true) {
        Timber.d("updateItem(): $item, ${item.id}")
        shoppingList.updateItem(item)
        viewModelScope.launch {
            appRepo.updateShoppingItem(item, shoppingList)
            itemImage?.let { appRepo.updateItemImage(it) }

            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let { refreshLiveData(it) }
            if (notifyUpdate) {
                _updateItem.value = true
            }
        }
    }

    /**
     * The result is kept in itemImage; loadItemImageFinishedEvent tells observers when they can
     * read it.
     */
    fun fetchItemImage(item: ShoppingItemEntity) {
        viewModelScope.launch {
            itemImage = appRepo.getItemImageByListIdAndItemId(item.listId!!, item.id)
            _loadItemImageFinishedEvent.value = true
        }
    }

    fun deleteItemImage(item: ShoppingItemEntity) {
        viewModelScope.launch {
            appRepo.deleteItemImageByListIdAndItemId(item.listId!!, item.id)
        }
    }

    /**
     * The position is posted before refreshLiveData, because LiveData setValue notifies active
     * observers at once. deleteItemEvent observers therefore run before liveShoppingList
     * observers.
     */
    fun deleteItem(shoppingItem: ShoppingItemEntity, adapterPosition: Int) {
        shoppingList.removeItem(shoppingItem)
        viewModelScope.launch {
            appRepo.deleteShoppingItemAndUpdateShoppingList(shoppingItem.id, shoppingList)
            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let {
                _deleteItemPostion.value = adapterPosition
                refreshLiveData(it)
            }
        }
    }

    /**
     * Reuses loadingFinishedEvent to tell the screen to redraw the emptied list.
     */
    fun deleteAllItemsFromCart() {
        shoppingList.removeAllItems()
        viewModelScope.launch {
            appRepo.deleteAllItemsFromShoppingList(shoppingList)
            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let {
                refreshLiveData(it)
                _loadingFinishedEvent.value = true
            }
        }
    }

    /**
     * Only the stored list is removed; shoppingList and liveShoppingList keep their last values.
     */
    fun deleteShoppingList() {
        viewModelScope.launch {
            appRepo.deleteShoppingList(shoppingList.id)
            cartListId = 0
        }
    }

    /**
     * Follows the same steps as newShoppingList(), but first deletes the current list from the
     * repository if cartItems is empty.
     */
    fun newCart() {
        Timber.d("newCart()")
        viewModelScope.launch {
            if (cartItems.isEmpty()) {
                appRepo.deleteShoppingList(shoppingList.id) // delete shopping list if it has no item
            }

            val defaultLocation = appRepo.getDefaultLocation()
            Timber.d("defaultLocation: $defaultLocation")
            defaultLocation?.let {
                refreshRegion(it)
                refreshLocale()
            }
            loadAutoCompleteLists()

            val newlist = ShoppingListEntity(0.0, selectedLocation.taxable, 0, selectedLocation.id)
            refreshFirstCurrency(newlist, selectedLocation.region)
            val secondCurrencyAndRegion = appRepo.getPreviousSecCurrencyAndRegion()
                ?: getSecondCurrencyAndRegion(selectedLocation.region)
            refreshSecondCurrency(newlist, secondCurrencyAndRegion)

            cartListId = appRepo.createShoppingList(newlist)
            Timber.d("cartListId = $cartListId")

            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let {
                refreshLiveData(it)
                (app as MainApplication).cartListId = cartListId
            }
            _loadingFinishedEvent.value = true
        }
    }

    /**
     * Only the first currency is recomputed from the new region; the secondary currency and
     * exchange rate stay as they were. The locale is rebuilt only if the re-read finds the list.
     */
    fun updateRegion(location: LocationEntity) {
        Timber.d("updateRegion(): _updateRegion.value = ${_updateRegion.value}")
        refreshRegion(location)
        shoppingList.location = location
        refreshFirstCurrency(shoppingList, selectedLocation.region)
        viewModelScope.launch {
            appRepo.updateShoppingList(shoppingList)
            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let {
                refreshLocale()
                refreshLiveData(it)
            }
            // Raised even when the re-read fails, so the screen always gets a completion signal.
            _updateRegion.value = true
            Timber.d("updateRegion(): Done - _updateRegion.value = ${_updateRegion.value}")
            Timber.d("updateRegion(): selectedLocation  = $selectedLocation")
            Timber.d("updateRegion(): locale  = $locale")
        }
    }

    /**
     * Flips the stored flag and saves it without re-reading the list, so liveShoppingList is not
     * republished.
     */
    fun updateShowSecInList() {
        shoppingList.showSec = !shoppingList.showSec
        viewModelScope.launch {
            appRepo.updateShoppingList(shoppingList)
        }
    }

    /**
     * Saves the name without re-reading the list, so liveShoppingList observers are not notified.
     */
    fun updateStoreName(name: String) {
        Timber.d("updateStoreName(): $name")
        shoppingList.name = name
        viewModelScope.launch {
            appRepo.updateShoppingList(shoppingList)
        }
    }

    fun updateSecCurrency(currencyItem: CurrencyItem, exchangeRate: Double) {
        Timber.d("updateSecCurrency() - exchangeRate: ${currencyItem.currency}, $exchangeRate")
        shoppingList.secCurrency = LocaleUtil.getCurrencyCode(currencyItem.currency)
        shoppingList.secRegion = currencyItem.regionCode
        // The rate is kept to 6 decimal places before it is saved.
        shoppingList.exchangeRate = exchangeRate.roundToXDecPt(6)
        viewModelScope.launch {
            appRepo.updateShoppingList(shoppingList)
            val list = appRepo.getShoppingListByListId(cartListId)
            list?.let { refreshLiveData(it) }
        }
    }

    /**
     * Publishes a blank entity built from the selected location without touching the repository.
     * The lateinit selectedLocation must already be set.
     */
    fun clearLiveData() {
        Timber.d("clearLiveData()")
        refreshLiveData(ShoppingListEntity(0.0, selectedLocation.taxable, 0, selectedLocation.id))
    }

    /**
     * Counts the user as EU when any config entry exists under Constants.ADS_NPA; the entry's
     * value is not read.
     */
    fun checkEuUser() {
        viewModelScope.launch {
            val configEntity = appRepo.getConfigByKey(Constants.ADS_NPA)
            _isEuUser.value = (configEntity != null)
        }
    }

    fun isEuUerEvent(): LiveData<Boolean> {
        return _isEuUser
    }

    val loadingFinishedEvent: LiveData<Boolean>
        get() = _loadingFinishedEvent

    fun resetLoadingFinishedEvent() {
        _loadingFinishedEvent.value = false
    }

    val addItemEvent: LiveData<ShoppingItemEntity>
        get() = _newItem

    fun resetAddItemEvent() {
        _newItem.value = null
    }

    val updateItemEvent: LiveData<Boolean>
        get() = _updateItem

    fun resetUpdateItemEvent() {
        _updateItem.value = false
    }

    val deleteItemEvent: LiveData<Int>
        get() = _deleteItemPostion

    fun resetDeleteItemEvent() {
        _deleteItemPostion.value = null
    }

    val updateRegionEvent: LiveData<Boolean>
        get() = _updateRegion

    fun resetUpdateRegionEvent() {
        _updateRegion.value = false
    }
}
