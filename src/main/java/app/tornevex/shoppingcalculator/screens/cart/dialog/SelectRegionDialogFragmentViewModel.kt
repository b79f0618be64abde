/*
 * Exposes the stored locations as LiveData, taken once from the application's repository, so the
 * region dialog can observe them across configuration changes.
 */
package app.tornevex.shoppingcalculator.screens.cart.dialog

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.LocationEntity

class SelectRegionDialogFragmentViewModel(val app: Application) : AndroidViewModel(app) {

    private val appRepo: AppRepository
    var regionList: LiveData<List<LocationEntity>>

    init {
        this.appRepo = (app as MainApplication).appRepository
        this.regionList = appRepo.getLocations()
    }
}
