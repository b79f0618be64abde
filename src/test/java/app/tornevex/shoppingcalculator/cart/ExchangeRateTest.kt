/*
 * Drives the cart's second-currency total against a local HTTP rate server. Each test starts that
 * server on a free port and aims ExchangeRateService at it through a system property. It then
 * builds a cart holding one 10.00 item by tapping calculator buttons. The helpers open the
 * currency dialog, filter it with its search field and tap the first row. The rate is fetched off
 * the main thread, so waitForRate polls until the view model holds the expected value. The
 * assertions then check the rate, the formatted second total, the rate field and the stored list
 * row.
 */
package app.tornevex.shoppingcalculator.cart

import android.view.View
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.utils.ExchangeRateService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ratesserver.RateServer
import java.net.ServerSocket
import java.nio.file.Paths

/**
 * The second-currency total of the cart, with its rate from the stand-in rate server
 * (stubs/ratesserver, 1 USD = 150 JPY there; the fallback table says 106.520864).
 */
class ExchangeRateTest : AppTest() {
    private lateinit var server: HttpServer

    @Before
    fun startRateServer() {
        // Port 0 lets the OS choose a free port. The real port is read back from server.address to
        // build the base URL.
        server = RateServer.start(0, Paths.get(RateServer.DEFAULT_DATA))
        // Set before any test starts the app, so the cart's rate requests go to this server.
        System.setProperty(ExchangeRateService.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopRateServer() {
        // A delay of 0 stops the server at once. Clearing the property keeps this URL out of later
        // tests in the same JVM.
        server.stop(0)
        System.clearProperty(ExchangeRateService.BASE_URL_PROPERTY)
    }

    /** Starts the app, adds a 10.00 item with the calculator and shows the second total. */
    private fun cartWithSecondTotal(): Pair<MainActivity, CartFragment> {
        val activity = startMain()
        // Tapping 1, 0 and add enters 10 and adds it as one item. That item gives every total
        // below, for example 10 × 150 = 1,500.
        for (id in listOf(R.id.button1, R.id.button0, R.id.addButton)) {
            activity.findViewById<View>(id).performClick()
        }
        idle()
        // The total section toggles the second total. From the starting state, this tap shows it.
        activity.findViewById<View>(R.id.totalSection).performClick()
        idle()
        return activity to activity.currentFragment as CartFragment
    }

    /**
     * Polls every 50 ms for up to 10 s. Exact Double equality works here because the expected
     * values are the exact server or fallback-table rates. If the rate never matches, the loop
     * just ends and the caller's assertions report the failure.
     */
    private fun CartFragment.waitForRate(rate: Double) {
        val end = System.currentTimeMillis() + 10000
        while (viewModel.shoppingList.exchangeRate != rate && System.currentTimeMillis() < end) idle(50)
        idle()
    }

    /** Opens the currency list from the second currency, searches and picks the first row. */
    private fun CartFragment.pickSecondCurrency(query: String, button: Int = R.id.done, open: Boolean = true): Int {
        // Pass open = false to reuse a dialog that is already showing, such as one that outlived a
        // rotation.
        if (open) binding.secondCurrency.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SearchView>(R.id.search_currency).setQuery(query, false)
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.currency_list_recylcerview)
        // The list is not laid out on its own here. Measuring and laying it out creates the view
        // holder for position 0.
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.findViewById<View>(button).performClick()
        idle()
        // Returns the filtered row count, so a caller can check that the search matched a single
        // currency.
        return list.adapter!!.itemCount
    }

    @Test
    fun totalSectionTapShowsAndHidesSecondTotal() {
        val (activity, cart) = cartWithSecondTotal()

        // Same currency on both sides (USD): rate 1.0 without the server
        assertEquals(View.VISIBLE, cart.binding.secTotalSection.visibility)
        assertEquals(180f, cart.binding.arrowImage.rotation)
        // With USD on both sides the rate is 1.0, so the second total repeats $10.00 for 1 item.
        assertEquals(1.0, cart.viewModel.shoppingList.exchangeRate)
        assertEquals("Total: $10.00 (1)", cart.binding.secTotal.text.toString())
        assertTrue(io { repo.getShoppingListByListId(app.cartListId) }!!.showSec)

        // A second tap hides the section, turns the arrow back to 0° and stores showSec as false.
        activity.findViewById<View>(R.id.totalSection).performClick()
        idle()
        assertEquals(View.GONE, cart.binding.secTotalSection.visibility)
        assertEquals(0f, cart.binding.arrowImage.rotation)
        assertEquals(false, io { repo.getShoppingListByListId(app.cartListId) }!!.showSec)
    }

    @Test
    fun pickedSecondCurrencyGetsFetchedRate() {
        val (_, first) = cartWithSecondTotal()

        // Cancel keeps the second currency
        first.pickSecondCurrency("yen", R.id.cancel)
        assertEquals("USD", first.viewModel.shoppingList.secCurrency)

        // The list outlives a rotation and still answers the re-created cart
        first.binding.secondCurrency.performClick()
        idle()
        val cart = rotate().currentFragment as CartFragment
        // "yen" narrows the list to the single JPY row.
        assertEquals(1, cart.pickSecondCurrency("yen", open = false))
        cart.waitForRate(150.0)

        assertEquals("JPY", cart.viewModel.shoppingList.secCurrency)
        assertEquals(150.0, cart.viewModel.shoppingList.exchangeRate)
        assertEquals("150", cart.binding.exchangeRate.text.toString())
        // 10.00 at a rate of 150 gives ¥1,500, shown without decimals.
        assertEquals("Total: ¥1,500 (1)", cart.binding.secTotal.text.toString())
        val stored = io { repo.getShoppingListByListId(app.cartListId) }!!
        assertEquals("JPY", stored.secCurrency)
        assertEquals(150.0, stored.exchangeRate)
    }

    @Test
    fun rateTypedByHandThenRefreshedFromServer() {
        val (activity, cart) = cartWithSecondTotal()
        cart.pickSecondCurrency("yen")
        cart.waitForRate(150.0)

        // This tap empties the rate field and asks for a rate with a toast.
        activity.findViewById<View>(R.id.foreignExchange).performClick()
        assertEquals("Enter the exchange rate.", ShadowToast.getTextOfLatestToast())
        assertEquals("", cart.binding.exchangeRate.text.toString())
        cart.binding.exchangeRate.setText("140")
        // Clearing focus commits the typed rate, so 10 × 140 = ¥1,400.
        cart.binding.exchangeRate.clearFocus()
        idle()
        assertEquals(140.0, cart.viewModel.shoppingList.exchangeRate)
        assertEquals("Total: ¥1,400 (1)", cart.binding.secTotal.text.toString())

        // Refresh fetches again and replaces the hand-typed 140 with the server's 150.
        activity.findViewById<View>(R.id.refreshImage).performClick()
        cart.waitForRate(150.0)
        assertEquals(150.0, cart.viewModel.shoppingList.exchangeRate)
        assertEquals("Total: ¥1,500 (1)", cart.binding.secTotal.text.toString())
    }

    @Test
    fun unreachableServerFallsBackToDefaultRates() {
        // Binding port 0 and closing the socket at once yields a port nothing listens on. Every
        // rate request is therefore refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(ExchangeRateService.BASE_URL_PROPERTY, "http://127.0.0.1:$closedPort")
        val (_, cart) = cartWithSecondTotal()

        cart.pickSecondCurrency("yen")
        // The fallback rate gives 10 × 106.520864 = 1065.20864, shown as ¥1,065.
        cart.waitForRate(106.520864)

        assertEquals(106.520864, cart.viewModel.shoppingList.exchangeRate)
        assertEquals("Total: ¥1,065 (1)", cart.binding.secTotal.text.toString())
    }
}
