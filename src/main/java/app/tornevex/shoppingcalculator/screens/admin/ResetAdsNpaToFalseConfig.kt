/*
 * Replaces the stored ADS_NPA config with a "false" entry stamped with the current time.
 */
package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.utils.Constants
import java.util.Calendar

@ExperimentalStdlibApi
suspend fun AdminFragment.writeNpaConfigFalse() {
    val appRepo = (requireActivity().application as MainApplication).appRepository
    // Deleting first makes the create below replace any earlier value.
    appRepo.deleteConfigByKey(Constants.ADS_NPA)
    val configEntity = ConfigEntity(Constants.ADS_NPA, "false", Calendar.getInstance())
    appRepo.createConfig(configEntity)
}
