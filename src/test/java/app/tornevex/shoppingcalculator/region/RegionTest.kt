/*
 * Tests the Shopping Regions screens through a running MainActivity: the list with its default
 * radios and delete icons, the add and edit forms and their checks, the up-navigation guard, and
 * the limit on added regions. Rows are seeded straight into the repository inside openRegions,
 * before the list opens. Repository and view-model results arrive on other threads, so waitFor
 * pumps the main looper until a condition holds, else fails with a named message. Toolbar actions
 * go straight to onMenuItemSelected. Dialogs are reached through Robolectric's latest-dialog
 * shadows.
 */
package app.tornevex.shoppingcalculator.region

import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.database.ShoppingListEntity
import app.tornevex.shoppingcalculator.screens.region.RegionFragment
import app.tornevex.shoppingcalculator.screens.region.addregion.AddRegionFragment
import app.tornevex.shoppingcalculator.screens.region.editregion.EditRegionFragment
import app.tornevex.shoppingcalculator.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Shopping regions: list, default, delete, add, edit and the regions purchase limit. */
class RegionTest : AppTest() {
    /**
     * Set by openRegions. Every helper below reads views from it, so openRegions must run first.
     */
    private lateinit var activity: MainActivity

    /** Starts the app, lets [setup] add rows, then opens Shopping Regions from the drawer. */
    private fun openRegions(setup: () -> Unit = {}) {
        activity = startMain()
        // Runs after startMain, so seeded rows are added next to the region the app already has
        // (Region 1 in these tests).
        setup()
        activity.binding.navigationView.menu.performIdentifierAction(R.id.regionFragment, 0)
        idle()
        assertTrue(activity.currentFragment is RegionFragment)
        // Waits until the list shows as many rows as the database holds, seeded rows included.
        val count = io { repo.getLocationCount() }
        waitFor("$count rows") { rowCount() == count }
    }

    private fun addRegion(name: String, region: String, taxrate: Double?) =
        io { repo.createLocation(LocationEntity(name, region, taxrate, false)) }

    /** Picks the toolbar's menu item [id] as a tap on it does. */
    private fun menu(id: Int) {
        // FEATURE_OPTIONS_PANEL is the path a toolbar menu tap takes.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activity.binding.toolbar.menu.findItem(id))
        idle()
    }

    private fun up() {
        // android.R.id.home is the toolbar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        idle()
    }

    /**
     * getChildAt counts laid-out children, so an index matches an adapter position only while
     * every row is on screen.
     */
    private fun row(i: Int): View =
        activity.findViewById<RecyclerView>(R.id.regionRecylcerview).getChildAt(i)

    private fun field(id: Int): TextView = activity.findViewById(id)

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun string(id: Int) = activity.getString(id)

    /** Opens the currency list from the currency field, searches [query] and takes its only row. */
    private fun pickCurrency(query: String) {
        field(R.id.currency).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SearchView>(R.id.search_currency).setQuery(query, false)
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.currency_list_recylcerview)
        // The search must leave exactly one currency before its row is tapped.
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        dialog.findViewById<View>(R.id.done).performClick()
        idle()
    }

    private fun location(name: String) = io { repo.getLocationByNameIgnoreCase(name) }!!

    private fun rowCount() = activity.findViewById<RecyclerView>(R.id.regionRecylcerview).childCount

    /**
     * Checked state of the radio buttons in the first n rows.
     */
    private fun radios(n: Int) = (0 until n).map { row(it).findViewById<RadioButton>(R.id.mRegionRadioButton).isChecked }

    /** Room and the view models answer on other threads: runs the main looper until [done]. */
    private fun waitFor(what: String, done: () -> Boolean) {
        idleUntil(done)
        // idleUntil can return with done still false. Checking again turns a timeout into a named
        // failure.
        if (!done()) throw AssertionError("no $what")
    }

    @Test
    fun listShowsRegionsAndRadioMakesDefault() {
        openRegions { addRegion("Shop B", "JP", 8.5) }

        val names = (0..1).map { row(it).findViewById<TextView>(R.id.mRegionNameTxt).text.toString() }
        // Region 1, the starting default, comes first, followed by the seeded Shop B.
        assertEquals(listOf("Region 1", "Shop B"), names)
        assertEquals(listOf(true, false), radios(2))

        row(1).findViewById<View>(R.id.mRegionRadioButton).performClick()
        waitFor("new default") { location("Shop B").defaultLocation }
        assertFalse(location("Region 1").defaultLocation)
        // The database changes before the list redraws, so the radios are awaited separately.
        waitFor("radios redrawn") { !radios(2)[0] }
        assertEquals(listOf(false, true), radios(2))
    }

    /**
     * Whether each of the first n rows shows its delete icon.
     */
    private fun deleteIcons(n: Int) = (0 until n).map { row(it).findViewById<View>(R.id.mDeleteRegion).isShown }

    @Test
    fun deleteIsOfferedOnlyOffTheDefaultAsksFirstIsRefusedWhenListsUseItAndResetsTheCartOfItsRegion() {
        openRegions {
            val shopB = addRegion("Shop B", "JP", 8.5)
            // A list at Shop B makes its deletion be refused below.
            io { repo.createShoppingList(ShoppingListEntity(12.0, false, 1, shopB)) }
        }
        val cartRegion = location("Region 1").id
        // The cart sits in the default region, Region 1, and already has a list.
        assertEquals(cartRegion, app.cartLocationId)
        assertNotEquals(0L, app.cartListId)
        // The default row shows no delete icon, and only Shop B does.
        assertEquals(listOf(false, true), deleteIcons(2))

        row(1).findViewById<View>(R.id.mDeleteRegion).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(string(R.string.delete_confirm_message), shadowOf(confirm).message)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming on Shop B is refused with a toast because a list uses it.
        waitFor("refusal") { toast() == string(R.string.delete_shopping_region_not_allowed) }

        // Shop B becomes the default: the old default's row offers its delete icon again.
        row(1).findViewById<View>(R.id.mRegionRadioButton).performClick()
        waitFor("icons redrawn") { deleteIcons(2) == listOf(true, false) }

        // Cancelling the confirmation keeps both regions.
        row(0).findViewById<View>(R.id.mDeleteRegion).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(2, io { repo.getLocationCount() })

        // Deleting Region 1, which holds the cart, removes it and resets both cart ids to 0.
        row(0).findViewById<View>(R.id.mDeleteRegion).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("row removed") { rowCount() == 1 }
        assertNull(io { repo.getLocationById(cartRegion) })
        assertEquals(listOf(0L, 0L), listOf(app.cartListId, app.cartLocationId))
    }

    @Test
    fun addChecksNameTaxRateAndDuplicateThenSavesWithPickedCurrency() {
        openRegions()
        menu(R.id.addRegionFragment)
        waitFor("add screen") { activity.currentFragment is AddRegionFragment }
        // The form opens with a currency filled in. It is kept to check that cancel leaves it
        // unchanged.
        val usd = field(R.id.currency).text.toString()

        menu(R.id.addRegion)
        // Saving with an empty name is refused.
        waitFor("name required") { toast() == string(R.string.shopping_region_name_required) }

        // A lowercase form of Region 1, used for the duplicate check further down.
        type(R.id.location_name, "region 1")
        field(R.id.currency).performClick()
        idle()
        // Cancelling the currency dialog keeps the earlier currency.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        idle()
        assertEquals(usd, field(R.id.currency).text.toString())
        pickCurrency("yen")
        assertEquals("Japan - Japanese Yen JPY", field(R.id.currency).text.toString())
        // The format example follows the picked currency.
        assertEquals("e.g. ¥1,000", field(R.id.formatExample).text.toString())

        // With both a zero rate and a duplicate name, the tax-rate refusal is the one shown.
        type(R.id.tax_rate, "0")
        menu(R.id.addRegion)
        waitFor("tax rate refused") { toast() == string(R.string.tax_rate_must_greater_than_zero) }

        type(R.id.tax_rate, "8.5")
        menu(R.id.addRegion)
        // A valid rate brings the duplicate check: "region 1" matches Region 1 ignoring case, and
        // the form stays open.
        waitFor("duplicate refused") { toast() == string(R.string.shopping_region_exists) }
        assertTrue(activity.currentFragment is AddRegionFragment)

        type(R.id.location_name, "Shop B")
        menu(R.id.addRegion)
        waitFor("list screen") { activity.currentFragment is RegionFragment }
        val saved = location("Shop B")
        assertEquals("JP", saved.region)
        assertEquals(8.5, saved.taxrate!!, 0.0)
        // A new region is saved as not the default.
        assertFalse(saved.defaultLocation)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun taxRateFollowsTheDeviceSeparatorAndKeepsTwoIntegerAndFourDecimalDigits() {
        openRegions()
        menu(R.id.addRegionFragment)
        waitFor("add screen") { activity.currentFragment is AddRegionFragment }
        // The device region (DE) gives the new region its currency; the device locale the format.
        assertEquals("e.g. 1.000,00 €", field(R.id.formatExample).text.toString().replace('\u00a0', ' '))
        type(R.id.location_name, "Shop B")
        val taxRate = activity.findViewById<EditText>(R.id.tax_rate)
        // Typed key by key: a third integer digit and a fifth decimal are refused.
        "123.45678".forEach { taxRate.text.append(it) }
        assertEquals("12,4567", taxRate.text.toString())
        menu(R.id.addRegion)
        waitFor("list screen") { activity.currentFragment is RegionFragment }
        // Stored as 12.4567, even though a comma is shown.
        assertEquals(12.4567, location("Shop B").taxrate!!, 0.0)
    }

    @Test
    fun upAsksBeforeDroppingUnsavedChanges() {
        openRegions()
        menu(R.id.addRegionFragment)
        waitFor("add screen") { activity.currentFragment is AddRegionFragment }
        // With nothing typed, up leaves at once without asking.
        up()
        assertTrue(activity.currentFragment is RegionFragment)

        menu(R.id.addRegionFragment)
        waitFor("add screen") { activity.currentFragment is AddRegionFragment }
        type(R.id.location_name, "Shop B")
        up()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(string(R.string.abort_confirm_message), shadowOf(confirm).message)
        // The negative button keeps the user on the form.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.currentFragment is AddRegionFragment)

        up()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.currentFragment is RegionFragment)
        // The positive button drops the unsaved Shop B, leaving only Region 1.
        assertEquals(1, io { repo.getLocationCount() })
    }

    @Test
    fun editLoadsTheTappedRegionAndSavesWithDuplicateCheck() {
        var shopB = 0L
        openRegions { shopB = addRegion("Shop B", "JP", 8.5) }

        // Tapping a row opens that region in the edit form.
        row(1).performClick()
        idle()
        assertTrue(activity.currentFragment is EditRegionFragment)
        waitFor("loaded region") { field(R.id.location_name).text.toString() == "Shop B" }
        assertEquals("Japan - Japanese Yen JPY", field(R.id.currency).text.toString())
        assertEquals("8.5", field(R.id.tax_rate).text.toString())
        assertEquals("e.g. ¥1,000", field(R.id.formatExample).text.toString())

        // Taking another region's name, in any letter case, is refused and the form stays open.
        type(R.id.location_name, "REGION 1")
        menu(R.id.addRegion)
        waitFor("duplicate refused") { toast() == string(R.string.shopping_region_exists) }
        assertTrue(activity.currentFragment is EditRegionFragment)

        // Only the letter case of its own name changes: no other region has it.
        type(R.id.location_name, "shop b")
        // "canad" leaves one currency row, whose region is saved as CA.
        pickCurrency("canad")
        type(R.id.tax_rate, "5.25")
        menu(R.id.addRegion)
        waitFor("list screen") { activity.currentFragment is RegionFragment }
        val saved = io { repo.getLocationById(shopB) }!!
        assertEquals(listOf("shop b", "CA"), listOf(saved.name, saved.region))
        assertEquals(5.25, saved.taxrate!!, 0.0)
        // Shop B was updated in place, so there are still two regions.
        assertEquals(2, io { repo.getLocationCount() })
    }

    @Test
    fun addIsRefusedAtMaxRegionsUnlessUnlimitedRegionsIsBought() {
        openRegions {
            addRegion("Shop B", "JP", 8.5)
            addRegion("Shop C", "CA", null)
        }
        menu(R.id.addRegionFragment)
        // The refusal names the limit of 3, reached by Region 1 plus the two seeded regions.
        val refusal = String.format(string(R.string.add_shopping_region_not_allowed), "3")
        waitFor("limit refusal") { toast() == refusal }
        assertTrue(activity.currentFragment is RegionFragment)

        val unlimited = Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId
        // A config row under the product id with the value true counts as the purchase, and the
        // add screen then opens.
        io { repo.createConfig(ConfigEntity(unlimited, "true", Calendar.getInstance())) }
        menu(R.id.addRegionFragment)
        waitFor("add screen") { activity.currentFragment is AddRegionFragment }
    }
}
