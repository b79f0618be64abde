/*
 * Holds shared constants: the privacy-policy address, an ad extra key for non-personalized ads, a
 * showcase id, rounding and edit/new mode tags, and two enums that wrap consent-state strings and
 * in-app purchase product id strings.
 */
package app.tornevex.shoppingcalculator.utils

object Constants {
    const val PRIVACY_URL =
        "https://www.appmaker.example/SimpleShoppingCalc/privacy_policy.html"
    const val ADS_NPA = "serveNonPersonalizedAds"
    const val SHOWCASE_ID = "show case"

    enum class ConsentStatus(val status: String) {
        NPA("NPA"),
        PA("PA"),
        UNKNOWN("UNKNOWN")
    }

    const val ROUND_DOWN = "down"
    const val ROUND_UP = "up"
    const val ROUND_HALF_UP = "halfUp"

    const val EDIT_MODE = "edit"
    const val NEW_MODE = "new"

    enum class IapProductId(val productId: String){
        REMOVE_ADS("app.tornevex.shoppingcalc.removeads"),
        UNLIMITED_SHOPPING_REGIONS("app.tornevex.shoppingcalc.unlimitedshoppingregions"),
        UNLOCK_ALL_FEATURES("app.tornevex.shoppingcalc.unlockallfeatures"),
    }
}
