package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.utils.AppUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@ExperimentalStdlibApi
suspend fun AdminFragment.resetAdsNpaToTrue() {
    // write the npa = true consent config
    GlobalScope.async {
        // The await makes the activity reload only after the true value has been stored.
        writeNpaConfigTrue()
    }.await()
    // show the toast
    AppUtil.displayToast(requireActivity().baseContext, "ResetAdsConsentToNpa")
    // restart the whole thing
    (context as MainActivity).reload()
}
