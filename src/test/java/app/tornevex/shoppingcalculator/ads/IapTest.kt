/*
 * Checks the purchase screen in three states. When the network is unreachable, a notice sends the
 * user back to the cart. When the store offers no products, the list stays empty and nothing is
 * stored. Purchases made through IapViewModel write a "true" config row for each product, and only
 * products that remove ads set app.adsFree.
 */
package app.tornevex.shoppingcalculator.ads

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.screens.iap.IapFragment
import app.tornevex.shoppingcalculator.screens.iap.IapViewModel
import app.tornevex.shoppingcalculator.utils.Constants.IapProductId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

class IapTest : AdsTest() {
    @Test
    fun offlineNoticePopsBackToCart() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Empty capabilities on the active network make the network count as unreachable.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val activity = startMain()

        activity.openFromDrawer(R.id.iapFragment)
        assertTrue(activity.currentFragment is IapFragment)
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.network_not_reachable), shadowOf(notice).message)
        // The notice's positive button pops the purchase screen off, back to the cart.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertTrue(activity.currentFragment is CartFragment)
    }

    @Test
    fun unavailableStoreLeavesScreenEmptyAndUnpaid() {
        val activity = startMain()
        activity.openFromDrawer(R.id.iapFragment)
        // Lets the screen's work run for a second before checking that nothing was loaded.
        idle(1000)

        assertTrue(activity.currentFragment is IapFragment)
        // A null adapter means no product list was ever built.
        assertNull(activity.findViewById<RecyclerView>(R.id.products).adapter)
        IapProductId.values().forEach { assertConfig(null, it.productId) }
        assertFalse(app.adsFree)
    }

    @Test
    fun purchaseWritesConfigRowsAndSetsAdsFree() {
        val activity = startMain()
        activity.openFromDrawer(R.id.iapFragment)
        // A provider keyed on the fragment returns the view model the fragment already uses, so
        // purchases go through the screen's own state.
        val viewModel = ViewModelProvider(activity.currentFragment)[IapViewModel::class.java]

        viewModel.purchase(IapProductId.UNLIMITED_SHOPPING_REGIONS.productId)
        idle()
        assertConfig("true", IapProductId.UNLIMITED_SHOPPING_REGIONS.productId)
        assertEquals(true, viewModel.purchaseCompleted.value)
        // Unlimited regions is stored but does not remove ads.
        assertFalse(app.adsFree)

        viewModel.purchase(IapProductId.REMOVE_ADS.productId)
        idle()
        assertConfig("true", IapProductId.REMOVE_ADS.productId)
        assertTrue(app.adsFree)

        // Both rows are deleted so the next step shows that UNLOCK_ALL_FEATURES writes every
        // product's row by itself.
        io { repo.deleteConfigByKey(IapProductId.REMOVE_ADS.productId) }
        io { repo.deleteConfigByKey(IapProductId.UNLIMITED_SHOPPING_REGIONS.productId) }
        viewModel.purchase(IapProductId.UNLOCK_ALL_FEATURES.productId)
        idle()
        IapProductId.values().forEach { assertConfig("true", it.productId) }

        // Ads-free from now on: no banner on the next screen.
        activity.openFromDrawer(R.id.helpFragment)
        // Opening the help screen after the purchases shows no banner.
        assertTrue(activity.currentFragment.banners().isEmpty())
    }
}
