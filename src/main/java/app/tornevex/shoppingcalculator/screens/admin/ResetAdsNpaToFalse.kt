package app.tornevex.shoppingcalculator.screens.admin

import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.utils.AppUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@ExperimentalStdlibApi
suspend fun AdminFragment.resetAdsNpaToFalse() {
    // write the npa = false consent config
    GlobalScope.async {
        // Awaited, so the stored value is written before the toast shows and the activity reloads.
        writeNpaConfigFalse()
    }.await()
    // show the toast
    AppUtil.displayToast(requireActivity().baseContext, "ResetAdsConsentToPa")
    // restart the whole thing
    (context as MainActivity).reload()
}
