/*
 * Picks the ad unit id to request. The sample testing id from string resources is returned when
 * the sample flag resource reads exactly "true"; otherwise the caller's id is returned unchanged.
 */
package app.tornevex.shoppingcalculator.utils

import android.content.res.Resources

import app.tornevex.shoppingcalculator.R

object AdMobUtil {

    fun getUnitId(resources: Resources, admob_unit_id: String): String {
        if (useSampleUnitId(resources)) {
            return resources.getString(R.string.admob_unit_id_for_testing)
        }
        return admob_unit_id
    }

    // Driven by the admob_use_sample_unit_id string resource
    fun useSampleUnitId(resources: Resources): Boolean =
        "true" == resources.getString(R.string.admob_use_sample_unit_id)
}
