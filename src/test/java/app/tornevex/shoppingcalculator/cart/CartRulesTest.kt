package app.tornevex.shoppingcalculator.cart

import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.database.ShoppingListEntity
import app.tornevex.shoppingcalculator.keyboard.DigitArray
import app.tornevex.shoppingcalculator.model.InputItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Locale

/** The rules under the cart's calculator and totals. */
class CartRulesTest : AppTest() {

    /** The amounts' labels come from the resources MainActivity keeps on the application. */
    @Before
    fun activityResources() {
        app.mainActivityResources = app.resources
    }

    private fun digits(keys: List<String>, fraction: Int = 2, separator: Char = '.') =
        DigitArray(8, fraction, separator).apply { keys.forEach { if (it == "<") pop() else push(it) } }

    @Test
    fun digitArrayKeys() {
        assertEquals("0.99", digits(listOf(".99")).toString())
        assertEquals("5.99", digits(listOf("5", ".99")).toString())
        assertEquals("5.1", digits(listOf("5", ".", "1", ".99")).toString())
        assertEquals("12.34", digits(listOf("0", "1", "2", ".", "3", "4", "5")).toString())
        assertEquals("12345678", digits("123456789".map { it.toString() }).toString())
        // Backspace over the point also drops the zero the point brought in
        assertEquals("0", digits(listOf(".", "<")).toString())
        assertEquals("12", digits(listOf("1", "2", ".", "<")).toString())
        // No fraction digits (e.g. yen): the point and .99 keys do nothing
        assertEquals("5", digits(listOf("5", ".", ".99"), fraction = 0).toString())
        // The dot key puts the device's separator, read back as a decimal point
        val comma = digits(listOf("5", ".", "5"), separator = ',')
        assertEquals("5,5" to 5.5, comma.toString() to comma.toDouble())
    }

    @Test
    fun discountLimits() {
        fun item(discount: Double?, byAmount: Boolean) = InputItem(0, 2.5, 4, false, null, discount, "US", byAmount)
        assertTrue(item(99.99, false).isDiscountByPercentageValid)
        assertFalse(item(100.0, false).isDiscountByPercentageValid)
        assertTrue(item(9.99, true).isDiscountByAmountValid)
        assertFalse(item(10.0, true).isDiscountByAmountValid)
        // Each limit applies to its own kind only, and no discount is always valid
        assertTrue(item(100.0, true).isDiscountByPercentageValid)
        assertTrue(item(10.0, false).isDiscountByAmountValid)
        assertTrue(item(null, true).isDiscountByAmountValid && item(null, false).isDiscountByPercentageValid)
    }

    @Test
    fun itemAmountsFollowTheRegionsRounding() {
        // Yen: no fraction digits, rounded down; an amount discount is stored negative
        val jp = ShoppingItemEntity(333.0, 1, 8.0, -0.5, "JP")
        assertEquals(listOf(0.0, 26.0, 359.0), listOf(jp.discountAmount, jp.taxAmount, jp.subTotal))
        assertTrue(jp.isDiscountedByAmount())
        assertEquals("¥333 x 1 - ¥0 (Discount) + ¥26 (8%Tax)", jp.detail(Locale("en", "JP")))
    }

    @Test
    fun listTotals() {
        val list = ShoppingListEntity(0.0, false, 0, 1)
        val photo = ShoppingItemEntity(10.0, 3, 8.0, 10.0, "US").apply { thumbnail = byteArrayOf(1, 2) }
        list.addItem(photo)
        list.addItem(ShoppingItemEntity(5.0, 1, null, null, "US"))
        assertEquals(listOf(34.16, 3.0, 2.16), listOf(list.total, list.discountTotal, list.taxTotal))
        assertEquals(4, list.quantityTotal)
        assertTrue(list.taxable)
        assertEquals("(Discount: \$3.00) (Incl. Tax: \$2.16)", list.discountAndTaxStr(Locale.US))

        // The same item read back from the database carries its own copy of the thumbnail
        list.removeItem(photo.copy(thumbnail = byteArrayOf(1, 2)))
        assertEquals(listOf(5.0, 0.0, 0.0), listOf(list.total, list.discountTotal, list.taxTotal))
        assertFalse(list.taxable)
        assertNull(list.discountAndTaxStr(Locale.US))
    }
}
