/*
 * Loads one location by id for editing, exposes it as LiveData and saves changes after a
 * duplicate-name check. The init coroutine fills location and shoppingListCount asynchronously, so
 * location.value is null until it finishes. Until then, setCurrency and getCurrency return early,
 * while updateLocation asserts the value is non-null and so must only run after loading. Currency
 * and region are matched by index in the two resource arrays, and results reach the screen through
 * locationUpdated and duplicateLocationName.
 */
package app.tornevex.shoppingcalculator.screens.region.editregion

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import kotlinx.coroutines.launch
import timber.log.Timber

class EditRegionFragmentViewModel(val app: Application, val locationId: Long) : AndroidViewModel(app) {

    val appRepo: AppRepository = (app as MainApplication).appRepository
    val resources: Resources = (app as MainApplication).mainActivityResources!!

    /**
     * Stays 0 until the init coroutine loads it, and stays 0 if no location matches the id.
     */
    var shoppingListCount = 0

    var location = MutableLiveData<LocationEntity>()

    val locationUpdated = MutableLiveData<Boolean>()
    val duplicateLocationName = MutableLiveData<Boolean>()

    init {
        Timber.d("init()")
        viewModelScope.launch {
            val locationDb = appRepo.getLocationById(locationId)
            // An unknown id leaves location.value null for the lifetime of this ViewModel.
            if (locationDb != null) {
                location.value = locationDb
                shoppingListCount = appRepo.getShoppingListCountByLocationId(locationDb.id)
            }
        }
    }

    fun updateLocation() {
        viewModelScope.launch {
            Timber.d("${location.value.toString()}, ${location.value?.id}")
            val duplicate = appRepo.getLocationByNameIgnoreCase(location.value!!.name)

            //Only another location with the same name counts as a duplicate
            if (duplicate != null) {
                // A match on its own id, such as an unchanged name or a change of letter case
                // only, falls through and is saved.
                if (duplicate.id != location.value!!.id) {
                    duplicateLocationName.value = true
                    // Set to false so the observer can tell this attempt from a successful save.
                    locationUpdated.value = false
                    return@launch
                }
            }

            // Cleared before saving so that a warning from an earlier attempt no longer shows.
            duplicateLocationName.value = false
            appRepo.updateLocation(location.value!!)
            locationUpdated.value = true
        }
    }

    fun setCurrency(currency: String) {
        if (location.value == null) return

        val currencyArray = resources.getStringArray(R.array.currency_list)
        val currencyIndex = currencyArray.indexOf(currency)
        // A currency not found in the list leaves the region unchanged.
        if (currencyIndex == -1) return

        val regionArray = resources.getStringArray(R.array.region_list)
        val region = regionArray[currencyIndex]

        // Mutates the entity in place without setting a new value, so LiveData observers are not
        // notified, and the change is stored only when updateLocation runs.
        location.value!!.region = region
    }

    fun getCurrency(): String {
        // Returns an empty string while loading is unfinished or when the id matched no location.
        if (location.value == null) return ""

        return LocaleUtil.getCurrencyByRegionCode(location.value!!.region)
    }
}
