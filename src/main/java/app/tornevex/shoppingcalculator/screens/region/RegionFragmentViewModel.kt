package app.tornevex.shoppingcalculator.screens.region

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.utils.Constants
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel to hold data for Region Fragment
 */
class RegionFragmentViewModel(app: Application) : AndroidViewModel(app) {

    val app = app

    /** The appRepository is the repository instance held by MainApplication */
    val appRepo: AppRepository = (app as MainApplication).appRepository

    /** a Live Database data of the location database rows */
    var locations = appRepo.getLocations()

    /** To check if user is subscribed unlimited shopping region */
    var unlimitedShoppingRegions = MutableLiveData<Boolean>()

    /** To store location id's shopping list count */
    var regionShoppingListCount = MutableLiveData<RegionShoppingListCount>()

    init {
        Timber.d("init()")
    }

    /**
     * Reset variables
     */
    fun reset() {
        // The LiveData objects are replaced, so observers attached before reset() stay on the
        // discarded instances and must observe again to receive later values.
        unlimitedShoppingRegions = MutableLiveData<Boolean>()
        regionShoppingListCount = MutableLiveData<RegionShoppingListCount>()
    }

    /**
     * To update database item for default region to true
     * @param locationId is the database location entity id
     */
    fun updateDefaultLocation(locationId: Long) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a write still pending at
        // that point may not complete.
        viewModelScope.launch {
            appRepo.updateDefaultLocation(locationId)
        }
    }

    /**
     * To delete the database  item in location table
     * @param locationId is the database location entity id
     */
    fun deleteLocation(locationId: Long) {
        viewModelScope.launch {
            appRepo.deleteLocation(locationId)
        }
    }

    /**
     * To check if user is subscribed to allow unlimited shoppping regions
     */
    fun checkUnlimitedShoppingRegions() {
        viewModelScope.launch {
            //To get the unlimited shopping regions config value from the database
            var key = Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId
            var data = appRepo.getConfigByKey(key)
            // No stored config row means the purchase is treated as absent.
            if (data == null) {
                unlimitedShoppingRegions.value = false
            } else {
                // Only the exact lowercase string "true" counts as subscribed, and any other
                // stored value gives false.
                unlimitedShoppingRegions.value = data.value.equals("true")
            }
        }
    }

    /**
     * To retrieve shopping list item count for a single entity
     * @param locationId is the database location entity id
     */
    fun fetchShoppingListCountByLocationId(locationId: Long) {
        viewModelScope.launch {
            // The id is kept with the count so the observer can tell which location the result
            // belongs to.
            regionShoppingListCount.value = RegionShoppingListCount(
                locationId, appRepo.getShoppingListCountByLocationId(locationId)
            )
        }
    }
}
