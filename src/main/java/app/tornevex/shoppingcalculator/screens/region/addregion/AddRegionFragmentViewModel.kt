/*
 * Holds the state for creating a new location: a blank LocationEntity whose region starts as the
 * app's region code, plus LiveData flags the screen observes. Currency and region are paired by
 * position, so the entry at index i of currency_list goes with index i of region_list, and
 * getCurrency maps the region back through LocaleUtil. Duplicate checks and creation run as
 * coroutines in viewModelScope and report only by setting LiveData values when they finish.
 */
package app.tornevex.shoppingcalculator.screens.region.addregion

import android.app.Application
import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import kotlinx.coroutines.launch

class AddRegionFragmentViewModel(app: Application) : AndroidViewModel(app) {

    val app: Application = app

    val appRepo: AppRepository = (app as MainApplication).appRepository
    /**
     * The non-null assertion makes construction throw if the application has no activity resources
     * yet; this field must stay above newLocation, whose initialiser reads it.
     */
    val resources: Resources = (app as MainApplication).mainActivityResources!!

    /**
     * Starts with an empty name and defaultLocation false; the region comes from the app's region
     * code, chosen among the region_list entries.
     */
    val newLocation: LocationEntity = getDummyLocation()
    val locationCreated = MutableLiveData<Boolean>()
    val duplicateLocationName = MutableLiveData<Boolean>()

    private fun getDummyLocation(): LocationEntity {
        val region = AppUtil.getAppRegionCode(resources.getStringArray(R.array.region_list).asList())
        return LocationEntity("", region, defaultLocation = false)
    }

    fun checkDuplicateLocationByName(name: String) {
        viewModelScope.launch {
            val duplicate = appRepo.getLocationByNameIgnoreCase(newLocation.name)
            // True when a stored location already has this name, compared ignoring case.
            duplicateLocationName.value = duplicate != null
        }
    }

    fun createLocation(location: LocationEntity) {
        viewModelScope.launch {
            Log.d("createLocation", newLocation.toString())
            appRepo.createLocation(location)
            locationCreated.value = true
        }
    }

    fun setCurrency(currency: String) {
        val currencyArray = resources.getStringArray(R.array.currency_list)
        val currencyIndex = currencyArray.indexOf(currency)
        val regionArray = resources.getStringArray(R.array.region_list)
        // For example, if the currency is the third entry of currency_list, the region becomes the
        // third entry of region_list, so both arrays must keep the same order and length.
        newLocation.region = regionArray[currencyIndex]
    }

    fun getCurrency(): String {
        return LocaleUtil.getCurrencyByRegionCode(newLocation.region)
    }
}
