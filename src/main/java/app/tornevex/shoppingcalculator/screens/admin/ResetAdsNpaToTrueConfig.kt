/*
 * Swaps the stored ADS_NPA config for a "true" entry timestamped with the current time.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.utils.Constants
import java.util.Calendar

@ExperimentalStdlibApi
suspend fun AdminFragment.writeNpaConfigTrue() {
    val appRepo = (requireActivity().application as MainApplication).appRepository
    // Removing the old key first turns the create into a replacement.
    appRepo.deleteConfigByKey(Constants.ADS_NPA)
    val configEntity = ConfigEntity(Constants.ADS_NPA, "true", Calendar.getInstance())
    appRepo.createConfig(configEntity)
}
