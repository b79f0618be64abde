/*
 * Robolectric tests of the shopping-list history screen. Each test starts the app and waits for
 * its open cart. It then writes past carts straight through the repository, with chosen creation
 * months, and opens the screen. The RecyclerView's attached children are read either as month
 * headers or as list rows, told apart by whether they have a title view. Across the tests, the
 * checks cover section grouping and collapse, currency formatting by region, thumbnail tinting,
 * the last-three-months toggle, opening and deleting lists, and pruning of empty ones.
 */
package app.tornevex.shoppingcalculator.shoppinglist

import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.database.ShoppingListEntity
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.screens.shoppinglist.ShoppingListFragment
import app.tornevex.shoppingcalculator.utils.DateUtil
import app.tornevex.shoppingcalculator.utils.ImageUtil
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

// tall enough for every row of these lists to be laid out
@Config(qualifiers = "w360dp-h1280dp")
class ShoppingListTest : AppTest() {
    /**
     * Set by start(), so every test calls start() before using helpers that touch the activity.
     */
    private lateinit var activity: MainActivity

    /** Starts the app, waits until its cart has loaded, and gives the default region. */
    private fun start(): LocationEntity {
        activity = startMain()
        // cartListId stays 0 until the open cart's list has been created. Waiting here makes the
        // open cart's list exist before the tests add lists or count them.
        idleUntil { app.cartListId != 0L }
        return io { repo.getDefaultLocation()!! }
    }

    /** A past cart saved as the cart saves it: the list row, then each item with the list's new totals. */
    private fun cart(loc: LocationEntity, name: String?, monthsAgo: Int, vararg items: ShoppingItemEntity) = io {
        // The list takes its taxable flag, id, region and name from the given location and
        // argument.
        val list = ShoppingListEntity(0.0, loc.taxable, 0, loc.id)
        list.name = name
        list.region = loc.region
        // The day is pinned to the 15th after the month shift, so cal() and month() agree with
        // this date. For example, the 31st minus one month becomes the 28th or 29th, then the
        // 15th, which stays in the same month.
        list.createdAt = Calendar.getInstance().apply {
            add(Calendar.MONTH, -monthsAgo)
            set(Calendar.DAY_OF_MONTH, 15)
        }
        // The saved id is set on the list before any items are added, so each createShoppingItem
        // call refers to a stored list.
        list.id = repo.createShoppingList(list)
        items.forEach { list.addItem(it); it.id = repo.createShoppingItem(it, list) }
        list
    }

    /**
     * By default an item is a single unit in the US region, with no tax and no discount.
     */
    private fun item(price: Double, region: String = "US", qty: Int = 1, tax: Double? = null, discount: Double? = null) =
        ShoppingItemEntity(price, qty, tax, discount, region)

    /** Opens the shopping lists from the cart's options menu. */
    private fun openLists(): RecyclerView {
        // clickMenuItem returns false when it cannot perform the item, so this assertion needs the
        // options menu to offer the lists entry.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.shoppingListFragment))
        idle()
        assertTrue(activity.currentFragment is ShoppingListFragment)
        return activity.findViewById(R.id.shoppingListRecylcerview)
    }

    private val RecyclerView.rows get() = (0 until childCount).map { getChildAt(it) }
    /**
     * Evaluates to null on rows without a tvTitle view; shown and row use that null to tell list
     * rows from headers.
     */
    private val View.title get() = findViewById<TextView>(R.id.tvTitle)?.text?.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** Headers by their title, rows by their location and store name. */
    private val RecyclerView.shown get() = rows.map { it.title ?: it.text(R.id.locationAndStoreName) }
    /**
     * Calendar.MONTH is zero-based, hence the +1: January gives a month part of "01".
     */
    private fun month(monthsAgo: Int) = cal(monthsAgo).let { "%d-%02d".format(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1) }
    private fun cal(monthsAgo: Int) = Calendar.getInstance().apply { add(Calendar.MONTH, -monthsAgo); set(Calendar.DAY_OF_MONTH, 15) }
    private val View.image get() = findViewById<ImageView>(R.id.cartImage)
    /**
     * first throws when no list row shows that name, for example when the row's section is
     * collapsed.
     */
    private fun RecyclerView.row(name: String) = rows.first { it.title == null && it.text(R.id.locationAndStoreName) == name }

    @Test
    fun listsPastCartsInMonthSectionsWithTheirRegionFormat() {
        val us = start()
        // The test creates a Tokyo location in the JP region, so that list is formatted in yen and
        // labelled with Tokyo's name.
        val tokyo = LocationEntity("Tokyo", "JP", 8.0, false).also { it.id = io { repo.createLocation(it) } }
        // 3 x 500 yen, 10% off, 8% tax: 1500 - 150 + 108
        cart(tokyo, "Depachika", 1, item(500.0, "JP", 3, 8.0, 10.0))
        val photo = item(5.0, qty = 2)
        photo.thumbnail = ImageUtil.bitmapToByteArrayForThumbnail(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // This cart's name is a single space. It is expected to show as the bare location name,
        // with no " > " part.
        cart(us, " ", 1, photo)
        cart(us, "Corner", 2, item(2.0))

        val list = openLists()

        // The newest month comes first, and each month header sits directly above that month's
        // rows.
        assertEquals(listOf(month(1), us.name, "Tokyo > Depachika", month(2), "${us.name} > Corner"), list.shown)
        val jp = list.row("Tokyo > Depachika")
        assertEquals(DateUtil.formatDate(cal(1).time), jp.text(R.id.date))
        // Following the existing arithmetic, 1500 - 150 + 108 = 1458. The yen total has no
        // decimals, and the count in brackets is the quantity, 3.
        assertEquals("Total: ¥1,458 (3)", jp.text(R.id.totalAmount))
        assertEquals("(Discount: ¥150) (Incl. Tax: ¥108)", jp.text(R.id.discountAndTax))
        // The Tokyo row has no thumbnail and its image has a colour filter. The photo row, checked
        // next, has none.
        assertNotNull(jp.image.colorFilter)
        val usRow = list.row(us.name)
        // Two items at 5.00 total $10.00. With neither discount nor tax, the discount-and-tax line
        // is empty.
        assertEquals("Total: $10.00 (2)", usRow.text(R.id.totalAmount))
        assertEquals("", usRow.text(R.id.discountAndTax))
        assertNull(usRow.image.colorFilter)
        // an update rebinds the rows to recycled views: the photo stays untinted
        cart(us, "Later", 1, item(1.0))
        idle()
        assertNull(list.row(us.name).image.colorFilter)
        assertNotNull(list.row("Tokyo > Depachika").image.colorFilter)
        // The empty-state title stays GONE while any past list is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyCartTitle).visibility)
    }

    @Test
    fun headerTapCollapsesAndExpandsItsSectionAcrossUpdates() {
        val us = start()
        cart(us, "A", 1, item(1.0))
        cart(us, "B", 2, item(2.0))
        val list = openLists()

        // Tapping the month(1) header hides A's row but keeps the header, so month(2) and B follow
        // it directly.
        list.rows.first { it.title == month(1) }.performClick()
        idle()
        assertEquals(listOf(month(1), month(2), "${us.name} > B"), list.shown)
        // a new list re-emits the lists and rebuilds the sections: the collapsed one stays so
        cart(us, "C", 2, item(3.0))
        idle()
        assertEquals(listOf(month(1), month(2), "${us.name} > C", "${us.name} > B"), list.shown)
        list.rows.first { it.title == month(1) }.performClick()
        idle()
        // A second tap on the header expands month(1) again and brings A's row back.
        assertEquals(listOf(month(1), "${us.name} > A", month(2), "${us.name} > C", "${us.name} > B"), list.shown)
    }

    @Test
    fun lastThreeMonthsToggleOnlyWithMoreThanThreeMonths() {
        val us = start()
        // Three months of past carts are saved before the screen is first opened.
        for (m in 1..3) cart(us, "M$m", m, item(1.0))
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView).menu
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        drawer.performIdentifierAction(R.id.shoppingListFragment, 0)
        idle()
        assertFalse(menu.findItem(R.id.action_view_list).isVisible)

        cart(us, "M4", 4, item(1.0))
        // Going to the cart and back reopens the screen, so the toggle's visibility is computed
        // again with four months.
        drawer.performIdentifierAction(R.id.cartFragment, 0)
        idle()
        drawer.performIdentifierAction(R.id.shoppingListFragment, 0)
        idle()
        assertTrue(menu.findItem(R.id.action_view_list).isVisible)
        val list = activity.findViewById<RecyclerView>(R.id.shoppingListRecylcerview)
        // The 8 rows are four month headers plus one row each.
        assertEquals(8, list.rows.size)
        shadowOf(activity).clickMenuItem(R.id.action_view_list)
        idle()
        // With the toggle on, only months 1 to 3 and their rows remain.
        assertEquals(listOf(month(1), "${us.name} > M1", month(2), "${us.name} > M2", month(3), "${us.name} > M3"), list.shown)
        shadowOf(activity).clickMenuItem(R.id.action_view_list)
        idle()
        assertEquals(8, list.rows.size)
    }

    @Test
    fun rowTapOpensThatCartAndMenuStartsANewOne() {
        val us = start()
        val past = cart(us, "Grocer", 1, item(4.0))
        val list = openLists()

        // Tapping the row's date view opens that cart. Loading it is asynchronous, hence the wait
        // on cartListId.
        list.row("${us.name} > Grocer").findViewById<View>(R.id.date).performClick()
        idleUntil { app.cartListId == past.id }
        assertTrue(activity.currentFragment is CartFragment)
        assertEquals(past.id, app.cartListId)

        assertTrue(shadowOf(activity).clickMenuItem(R.id.shoppingListFragment))
        idle()
        shadowOf(activity).clickMenuItem(R.id.action_new_cart)
        // The new cart gets an id higher than the past list's, and its stored total is zero.
        idleUntil { app.cartListId != past.id }
        assertTrue(activity.currentFragment is CartFragment)
        assertTrue(app.cartListId > past.id)
        assertEquals(0.0, io { repo.getShoppingListByListId(app.cartListId)!!.total }, 0.0)
    }

    @Test
    fun deleteAsksFirstAndForgetsTheOpenCart() {
        val us = start()
        cart(us, "Kept", 1, item(1.0))
        val open = cart(us, "Open", 2, item(2.0))
        val list = openLists()
        // Tapping the total view also opens the cart, which makes Open the current cart before the
        // delete.
        list.row("${us.name} > Open").findViewById<View>(R.id.totalAmount).performClick()
        idleUntil { app.cartListId == open.id }
        assertEquals(open.id, app.cartListId)
        shadowOf(activity).clickMenuItem(R.id.shoppingListFragment)
        idle()
        val lists = activity.findViewById<RecyclerView>(R.id.shoppingListRecylcerview)

        lists.row("${us.name} > Open").findViewById<View>(R.id.deleteShoppingList).performClick()
        // The negative button cancels. All 3 lists remain: the start cart, Kept and Open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(3, io { repo.getShoppingListCount() })

        // The removal is told at the row's place in the whole list, with the row already gone
        val removed = mutableListOf<Pair<Int, Int>>()
        lists.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                removed += positionStart to lists.adapter!!.itemCount
            }
        })
        lists.row("${us.name} > Open").findViewById<View>(R.id.deleteShoppingList).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Open sat at position 3, after month(1), Kept and month(2). Right after the removal 3
        // items remain, and once the sections are rebuilt the empty month(2) header is gone as
        // well.
        assertEquals(listOf(3 to 3), removed)
        assertEquals(listOf(month(1), "${us.name} > Kept"), lists.shown)
        assertNull(io { repo.getShoppingListByListId(open.id) })
        // Deleting the list that was open as the cart resets cartListId to 0.
        assertEquals(0L, app.cartListId)
    }

    @Test
    fun openingPrunesOlderZeroTotalListsAndShowsEmptyTitle() {
        val us = start()
        // Carts saved with no items have a zero total. Together with the start cart, that makes
        // three such lists.
        cart(us, "Old", 2)
        cart(us, "Older", 3)
        assertEquals(3, io { repo.getShoppingListCountWithZeroTotal() })

        openLists()

        // the newest zero-total list, the cart open now, is kept
        assertEquals(1, io { repo.getShoppingListCountWithZeroTotal() })
        assertNotNull(io { repo.getShoppingListByListId(app.cartListId) })
        // With no non-empty lists left, the empty-state title shows and the list view is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyCartTitle).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.shoppingListRecylcerview).visibility)
    }
}
