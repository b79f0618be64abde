/*
 * Drives the cart screen end to end by tapping real views. It covers calculator input, saving,
 * editing and deleting items, names offered from earlier entries, region choice, new carts, the
 * calculator and toolbar modes, and the first-run tutorial. Most tests begin with startCart, which
 * keeps the consent form and tutorial out of the way and waits for the cart to finish loading.
 * Helpers build on one another: keys taps calculator buttons, save taps add and waits for the view
 * model's list to be replaced, row scrolls to an item, and header joins the total and
 * discount-and-tax texts. Results are checked on screen and in the list stored under
 * app.cartListId, often through settles because database writes land later.
 */
package app.tornevex.shoppingcalculator.cart

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.database.ShoppingListEntity
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.screens.cart.dialog.SelectRegionDialogFragment
import app.tornevex.shoppingcalculator.screens.region.RegionFragment
import app.tornevex.shoppingcalculator.screens.shoppinglist.ShoppingListFragment
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.DebugGeography
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.PrefsManager
import java.time.Duration

// tall enough for the cart's rows to be laid out above the calculator
@Config(qualifiers = "w360dp-h1280dp")
class CartTest : AppTest() {

    /**
     * Waits for the value and then asserts it, so a mismatch fails showing both expected and
     * actual values.
     */
    private fun <T> settles(expected: T, actual: () -> T) {
        idleUntil { actual() == expected }
        assertEquals(expected, actual())
    }

    /** Starts the app outside the EEA for a user who has seen the tutorial. */
    private fun startCart(): MainActivity {
        // The non-EEA setting skips the consent form, and setFired marks the tutorial as already
        // seen.
        ConsentInformation.getInstance(app).debugGeography = DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
        PrefsManager(app, "show case").setFired()
        // The cart loads its list in the background, so the test waits for loadingFinished.
        return startMain().also { a -> idleUntil { (a.currentFragment as? CartFragment)?.loadingFinished == true } }
    }

    /**
     * Throws if the current screen is not the cart.
     */
    private val MainActivity.cart get() = currentFragment as CartFragment

    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // A short idle after each tap lets the click's effects reach the views.
        idle(50)
    }

    /** Types on the calculator: digits, '.' the dot key, 'x' the .99 key, '<' backspace. */
    private fun MainActivity.keys(text: String) = text.forEach {
        // Only digits and the three listed characters have buttons; a digit maps to the id named
        // button0 through button9.
        tap(when (it) {
            '.' -> R.id.buttonDot
            'x' -> R.id.button99
            '<' -> R.id.backspaceButton
            else -> resources.getIdentifier("button$it", "id", packageName)
        })
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Saves the calculator's item and waits for the list to be written back. */
    private fun MainActivity.save() {
        // The list object is replaced once the save completes, so an identity check shows the
        // write came back; the extra idle lets the rows redraw.
        val before = cart.viewModel.shoppingList
        tap(R.id.addButton)
        idleUntil { cart.viewModel.shoppingList !== before }
        idle(100)
    }

    /**
     * Saves with whatever quantity, discount and tax the calculator holds at that moment.
     */
    private fun MainActivity.add(price: String) = keys(price).also { save() }

    private fun MainActivity.row(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.cartRecyclerView)
        // A row far off screen has no view holder until the list scrolls to it, and the !! fails
        // if one is still missing.
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * When there is no discount or tax, the second text is empty, which leaves a trailing space,
     * as in "Total: $7.00 (1) ".
     */
    private fun MainActivity.header() = cart.binding.total.text.toString() + " " + cart.binding.discountAndTax.text

    /** Goes to a destination through the drawer, or to a menu item of the cart's menu. */
    private fun MainActivity.drawerTo(id: Int) = go { findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0) }

    /**
     * Clicks an item of the activity's options menu.
     */
    private fun MainActivity.menu(id: Int) = go { shadowOf(this).clickMenuItem(id) }

    private fun MainActivity.go(action: () -> Unit) {
        action()
        idle()
        // Passes when the current screen is not the cart (null) or when the cart has finished
        // loading.
        idleUntil { (currentFragment as? CartFragment)?.loadingFinished != false }
    }

    /**
     * Fails if the current list id has no stored row.
     */
    private fun storedList() = io { repo.getShoppingListByListId(app.cartListId) }!!

    /** Types into a field and leaves it, as the user does by tapping elsewhere. */
    private fun AutoCompleteTextView.enter(text: String) {
        requestFocus()
        setText(text)
        // Clearing focus stands for the user leaving the field, which is when the typed text gets
        // saved.
        clearFocus()
        idle()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun opensNewCurrentAndPastLists() {
        val a = startCart()

        // A new list in the default region; the title shows the region's whole name
        val title = a.findViewById<TextView>(R.id.cartSelectedRegion)
        assertEquals("Region 1", title.text.toString())
        // The first line ends at the text's end, so the region name fits whole on one line.
        assertEquals(title.text.length, title.layout.getLineEnd(0))
        assertEquals(io { repo.getDefaultLocation() }!!.id, storedList().locationId)
        a.add("7")
        val past = app.cartListId
        a.menu(R.id.action_new_cart)
        assertTrue(app.cartListId != past)
        // The new cart starts empty and gets a different list id.
        assertEquals(0, a.cart.adapter.itemCount)

        // A past list, opened from the shopping lists
        a.drawerTo(R.id.shoppingListFragment)
        val lists = a.findViewById<RecyclerView>(R.id.shoppingListRecylcerview)
        // Waits until a list row with a total is bound; single() requires exactly one such row,
        // and it belongs to the list holding the 7.
        idleUntil { (0 until lists.childCount).any { lists.getChildAt(it).findViewById<TextView>(R.id.totalAmount) != null } }
        (0 until lists.childCount).mapNotNull { lists.getChildAt(it).findViewById<TextView>(R.id.totalAmount) }
            .single().performClick()
        idleUntil { (a.currentFragment as? CartFragment)?.loadingFinished == true }
        assertEquals(past, app.cartListId)
        // An item with no discount or tax shows only price and quantity.
        assertEquals("\$7.00 x 1", a.row(0).text(R.id.cartItemDetail))

        // The current list, back from another screen
        a.drawerTo(R.id.regionFragment)
        assertTrue(a.currentFragment is RegionFragment)
        a.drawerTo(R.id.cartFragment)
        assertEquals(past, app.cartListId)
        // Coming back through the drawer reopens the same list with its total and item count.
        assertEquals("Total: \$7.00 (1) ", a.header())
    }

    @Test
    fun addsItemsWithTheCalculator() {
        val a = startCart()

        // 1, 3, backspace leaves 1; 2 makes 12; the .99 key gives 12.99.
        a.keys("13<2x")
        assertEquals("12.99", a.text(R.id.priceTextView))
        // Tapping a field moves the calculator's keys to that field.
        a.tap(R.id.quantityTextView)
        a.keys("3")
        a.tap(R.id.discountTextView)
        a.keys("10")
        // Turning tax on sends the next keys to the tax rate.
        a.tap(R.id.taxableSwitch)
        a.keys("8")
        assertEquals("8", a.text(R.id.taxrateTextView))
        a.save()
        // 12.99 x 3 = 38.97; a 10% discount is 3.90, leaving 35.07; 8% tax of that is 2.81, so the
        // subtotal is 37.88.
        assertEquals("\$12.99 x 3 - \$3.90 (10%Discount) + \$2.81 (8%Tax)", a.row(0).text(R.id.cartItemDetail))
        assertEquals("\$37.88", a.row(0).text(R.id.cartItemSubTotal))
        assertEquals("Total: \$37.88 (3) (Discount: \$3.90) (Incl. Tax: \$2.81)", a.header())
        // Saving resets the price to 0.
        assertEquals("0", a.text(R.id.priceTextView))

        // By amount: the new row goes on top, the tax setting carries over
        a.keys("5")
        a.tap(R.id.discountLabel)
        // Tapping the label switches the discount from percent to amount.
        assertEquals("Discount -", a.text(R.id.discountLabel))
        a.tap(R.id.discountTextView)
        a.keys("2")
        a.save()
        assertEquals("\$5.00 x 1 - \$2.00 (Discount) + \$0.24 (8%Tax)", a.row(0).text(R.id.cartItemDetail))
        // The second item is 5 - 2 = 3 plus 0.24 tax, making the total 37.88 + 3.24 = 41.12, the
        // discounts 3.90 + 2.00 and the tax 2.81 + 0.24.
        assertEquals("Total: \$41.12 (4) (Discount: \$5.90) (Incl. Tax: \$3.05)", a.header())
        settles(41.12) { storedList().total }
        // An amount discount is stored negative and a percentage discount positive.
        assertEquals(listOf(-2.0, 10.0), storedList().shoppingItems.map { it.discount!! }.sorted())
    }

    @Test
    fun refusesZeroPriceZeroQuantityAndInvalidDiscounts() {
        val a = startCart()

        a.tap(R.id.addButton)
        assertEquals(a.getString(R.string.price_cannot_be_zero), ShadowToast.getTextOfLatestToast())
        a.keys("4")
        a.tap(R.id.quantityTextView)
        // Selecting quantity without typing leaves it at zero, which is refused.
        a.tap(R.id.addButton)
        assertEquals(a.getString(R.string.qty_cannot_be_zero), ShadowToast.getTextOfLatestToast())
        a.keys("2")
        a.tap(R.id.discountTextView)
        // 100% is refused, since a percentage must stay below 100.
        a.keys("100")
        a.tap(R.id.addButton)
        assertEquals(a.getString(R.string.invalid_discount_percentage), ShadowToast.getTextOfLatestToast())
        a.tap(R.id.discountLabel)
        a.tap(R.id.discountTextView)
        // An amount of 8 equals the price times quantity (4 x 2), and an amount discount must stay
        // below that.
        a.keys("8")
        a.tap(R.id.addButton)
        assertEquals(a.getString(R.string.invalid_discount_amount), ShadowToast.getTextOfLatestToast())
        idle()
        // None of the refused attempts stored an item.
        assertEquals(0, storedList().shoppingItems.size)
    }

    @Test
    fun editsAnItem() {
        val a = startCart()
        a.add("3")
        a.add("10")

        // New rows go on top, so row 1 holds the first item, priced 3.
        a.row(1).performClick()
        assertEquals("3", a.text(R.id.priceTextView))
        // The row being edited shows red, and it turns back to black after saving.
        assertEquals(Color.RED, a.row(1).findViewById<TextView>(R.id.cartItemDetail).currentTextColor)
        a.tap(R.id.priceTextView)
        a.keys("4")
        a.tap(R.id.quantityTextView)
        a.keys("2")
        a.save()
        assertEquals("\$4.00 x 2", a.row(1).text(R.id.cartItemDetail))
        assertEquals(Color.BLACK, a.row(1).findViewById<TextView>(R.id.cartItemDetail).currentTextColor)
        // 4 x 2 + 10 = 18 over a quantity of 3.
        assertEquals("Total: \$18.00 (3) ", a.header())
        settles(listOf(8.0, 10.0)) { storedList().shoppingItems.map { it.subTotal }.sorted() }
    }

    @Test
    fun namesItemsWithEarlierNames() {
        val a = startCart()
        a.add("3")
        a.row(0).findViewById<AutoCompleteTextView>(R.id.cartItemName).enter("Apples")
        settles("Apples") { storedList().shoppingItems[0].name }

        a.menu(R.id.action_new_cart)
        a.add("2")
        val name = a.row(0).findViewById<AutoCompleteTextView>(R.id.cartItemName)
        name.requestFocus()
        // The name used on the earlier list is offered first in the new list's suggestions.
        assertEquals("Apples", name.adapter.getItem(0))
        name.enter("Pears")
        settles("Pears") { storedList().shoppingItems[0].name }
    }

    @Test
    fun deletesAnItemAfterConfirming() {
        val a = startCart()
        a.add("3")
        a.add("5")
        // A photo's thumbnail is saved on the row's item, as the camera does
        a.row(1).performClick()
        // Stands in for the camera: the thumbnail is set on the selected item and saved through
        // the view model, which clears the selection.
        a.cart.selectedItem!!.thumbnail = byteArrayOf(1, 2, 3)
        a.cart.viewModel.updateItem(a.cart.selectedItem!!)
        idleUntil { a.cart.selectedItem == null }

        a.row(1).findViewById<View>(R.id.cartItemDelete).performClick()
        // The negative button cancels, so both items remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(2, a.cart.adapter.itemCount)
        a.row(1).findViewById<View>(R.id.cartItemDelete).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.delete_confirm_message), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The deleted item is the one with the thumbnail, so removing it has to work for an item
        // with a byte array.
        idleUntil { a.cart.adapter.itemCount == 1 }
        assertEquals("\$5.00 x 1", a.row(0).text(R.id.cartItemDetail))
        assertEquals("Total: \$5.00 (1) ", a.header())
        // The stored list keeps the totals that the shopping lists show
        settles(listOf(5.0)) { repo.getShoppingLists().await().map { it.total } }
    }

    @Test
    fun namesTheStoreWithEarlierNames() {
        val a = startCart()
        a.add("3")
        a.cart.binding.storeName.enter("Corner Shop")
        settles("Corner Shop") { storedList().name }

        a.menu(R.id.action_new_cart)
        val store = a.cart.binding.storeName
        assertEquals("", store.text.toString())
        // The new list starts with no store name, but the earlier name is offered.
        assertEquals("Corner Shop", store.adapter.getItem(0))
        store.enter("Market")
        settles("Market") { storedList().name }
    }

    @Test
    fun choosesTheRegionWhileTheCartIsEmpty() {
        var a = startCart()
        // A second region is added after start, so the dialog should list two rows.
        io { repo.createLocation(LocationEntity("Japan", "JP", 10.0, false)) }
        // The dialog is looked up by its tag and is null once dismissed.
        fun dialog() = a.cart.parentFragmentManager.findFragmentByTag("dialog") as SelectRegionDialogFragment?

        a.tap(R.id.cartSelectedRegion)
        // The dialog outlives a rotation and still answers the re-created cart
        a = rotate()
        val rows = dialog()!!.requireView().findViewById<RecyclerView>(R.id.selectRegionRecycleView)
        idleUntil { rows.childCount == 2 }
        fun row(name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.text(R.id.name) == name }
        fun checked() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.checkImage).visibility == View.VISIBLE }.map { it.text(R.id.name) }
        // At first only the list's current region, the default, is checked.
        assertEquals(listOf("Region 1"), checked())
        row("Japan").performClick()
        settles(listOf("Japan")) { checked() }
        dialog()!!.requireView().findViewById<View>(R.id.done).performClick()
        settles("Japan") { a.text(R.id.cartSelectedRegion) }
        // Choosing Japan also stores its currency on the list.
        assertEquals("JPY", storedList().fstCurrency)

        a.tap(R.id.cartSelectedRegion)
        // Cancel closes the dialog and keeps the region.
        dialog()!!.requireView().findViewById<View>(R.id.cancel).performClick()
        idle()
        assertNull(dialog())
        assertEquals("Japan", a.text(R.id.cartSelectedRegion))

        // The region's tax applies to the next item; with an item the title opens nothing
        a.add("500")
        // With no yen fraction digits and the region's 10% tax: 500 plus 50.
        assertEquals("¥500 x 1 + ¥50 (10%Tax)", a.row(0).text(R.id.cartItemDetail))
        a.tap(R.id.cartSelectedRegion)
        // Once the list has an item, tapping the title opens no dialog.
        assertNull(dialog())
    }

    @Test
    fun startsNewCartsAndGoesToTheListsDeletingAnEmptyNamedList() {
        val a = startCart()
        a.add("7")
        val first = app.cartListId

        a.menu(R.id.action_new_cart)
        assertTrue(app.cartListId != first)
        assertEquals(0, a.cart.adapter.itemCount)
        // An empty cart shows a zero total with a count of 0.
        assertEquals("Total: \$0.00 (0) ", a.header())

        a.cart.binding.storeName.enter("Shop")
        val named = app.cartListId
        settles("Shop") { storedList().name }
        a.menu(R.id.action_new_cart)
        // A named list with no items prompts a confirmation before a new cart starts; confirming
        // deletes that list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Also waits for a nonzero id, so the check does not pass before the new list exists.
        idleUntil { app.cartListId != named && app.cartListId != 0L && a.cart.loadingFinished }
        assertNull(io { repo.getShoppingListByListId(named) })
        assertEquals("", a.cart.binding.storeName.text.toString())

        a.cart.binding.storeName.enter("Shop 2")
        val named2 = app.cartListId
        settles("Shop 2") { storedList().name }
        // Leaving for the shopping lists asks the same question about an empty named list.
        a.menu(R.id.shoppingListFragment)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.delete_shipping_list), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(a.currentFragment is ShoppingListFragment)
        settles(null) { io { repo.getShoppingListByListId(named2) } }
        // The first list, which has an item, is kept along with its total.
        assertEquals(7.0, io { repo.getShoppingListByListId(first) }!!.total, 0.0)
    }

    @Test
    fun switchesCalculatorAndToolbarAndDrawerEndsTheEdit() {
        val a = startCart()
        a.add("6")
        val f = a.cart
        // True when the view's bottom is constrained to the parent, that is, when that bar is the
        // one docked at the bottom.
        fun bottomOnParent(id: Int) =
            (a.findViewById<View>(id).layoutParams as ConstraintLayout.LayoutParams).bottomToBottom == ConstraintSet.PARENT_ID

        a.tap(R.id.hideCalculatorArrowDown)
        assertEquals(CartFragment.TOOLBAR_MODE, f.actionMode)
        assertTrue(bottomOnParent(R.id.cartToolbar))
        assertFalse(bottomOnParent(R.id.cartCalculator))
        a.tap(R.id.showCalculatorImage)
        assertEquals(CartFragment.CALCULATOR_MODE, f.actionMode)
        assertTrue(bottomOnParent(R.id.cartCalculator))
        assertFalse(bottomOnParent(R.id.cartToolbar))

        // The drawer opening over the calculator ends the edit and hides the keyboard
        a.row(0).performClick()
        assertEquals("6", a.text(R.id.priceTextView))
        val store = f.binding.storeName
        store.requestFocus()
        // Makes the activity report the store field as focused, as the window would on a device.
        shadowOf(a).setCurrentFocus(store) // what the window reports on a device
        val imm = a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(store, 0)
        a.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        idle()
        assertFalse(shadowOf(imm).isSoftInputVisible)
        assertNull(f.selectedItem)
        // Opening the drawer ended the edit: no item is selected and the price is back to 0.
        assertEquals("0", a.text(R.id.priceTextView))
    }

    private fun MainActivity.showcaseSteps(): List<String> {
        val steps = mutableListOf<String>()
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            // Each showcase step appears after a delay, so the looper advances 600 ms before
            // looking for one.
            looper.idleFor(Duration.ofMillis(600))
            val step = (window.decorView as ViewGroup).let { decor ->
                (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<MaterialShowcaseView>().firstOrNull()
            } ?: return steps
            // Records the step's first-child text, and the click then moves on to the next step;
            // the loop ends when no step is shown.
            steps.add(((step as ViewGroup).getChildAt(0) as TextView).text.toString())
            step.performClick()
        }
    }

    private fun MainActivity.tutorial(): List<String> {
        val quickStart = getString(R.string.quick_start)
        // Waits for the tutorial dialog, recognised by its quick_start button, and plays it.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.getButton(AlertDialog.BUTTON_POSITIVE)?.text == quickStart }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(quickStart, dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return showcaseSteps()
    }

    /**
     * The five showcase texts, in the order the tutorial shows them.
     */
    private val tutorialTexts = listOf(R.string.enter_price, R.string.enter_quantity, R.string.change_discount,
        R.string.enter_discount, R.string.add_item)

    @Test
    fun playsTheTutorialOnceOutsideTheEea() {
        ConsentInformation.getInstance(app).debugGeography = DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
        val a = startMain()
        assertEquals(tutorialTexts.map { a.getString(it) }, a.tutorial())
        // Playing the tutorial marks it as fired.
        assertTrue(PrefsManager(app, "show case").hasFired())

        val again = startMain()
        // A second start shows neither the quick-start dialog nor any showcase step.
        idle(1000)
        assertFalse(ShadowDialog.getShownDialogs().any {
            it.isShowing && (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)?.text == a.getString(R.string.quick_start)
        })
        assertEquals(emptyList<String>(), again.showcaseSteps())
    }

    @Test
    fun playsTheTutorialAfterTheConsentFormInTheEea() {
        val a = startMain()
        // Waits for the consent form; item 0 chooses personalized ads.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == "Ads consent" }
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Ads consent", shadowOf(form).title)
        shadowOf(form).clickOnItem(0)
        idle()
        // The choice restarts MainActivity, so the test builds the activity from the intent that
        // was started.
        val reloaded = Robolectric.buildActivity(MainActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        idle()
        assertEquals(tutorialTexts.map { a.getString(it) }, reloaded.tutorial())
    }

    @Test
    fun marksTheTutorialFiredForAUserWithLists() {
        assertFalse(PrefsManager(app, "show case").hasFired())
        io { repo.createShoppingList(ShoppingListEntity(0.0, false, 0, 1)) }
        // Re-creating the app after a list exists marks the tutorial as fired, so users who
        // already have lists skip it.
        app.onCreate()
        assertTrue(PrefsManager(app, "show case").hasFired())
    }
}
