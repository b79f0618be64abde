/*
 * Holds one shopping list and keeps its totals (price, discount, tax, quantity) in step with its
 * item list. When an exchange rate is set, it also keeps matching totals in a second currency, and
 * it builds display strings for both currencies. Every item-changing call (addItem, updateItem,
 * removeItem, removeAllItems, and assigning shoppingItems) ends in refresh(), which sums the items
 * and then converts the fresh totals. How many decimals to round to comes from RoundingRules
 * lookups. The location's region sets the digits for the main totals and secRegion sets them for
 * the second currency; both are cached in private fields.
 */
package app.tornevex.shoppingcalculator.database

import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.extensions.roundToXDecPt
import app.tornevex.shoppingcalculator.utils.LocaleManager
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import app.tornevex.shoppingcalculator.utils.RoundingRules
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

/**
 * Equality, hashCode and copy use only the constructor properties; id, createdAt, location,
 * exchangeRate, locale and shoppingItems are declared in the body and take no part.
 */
data class ShoppingListEntity(
    var name: String?,

    var total: Double,

    var discountTotal: Double?,

    var taxTotal: Double?,

    var taxrate: Double?,

    var taxable: Boolean,

    var quantityTotal: Int,

    var locationId: Long,

    var locationName: String? = null,

    var region: String? = null,

    var thumbnail: ByteArray? = null,

    var secTotal: Double? = null,

    var secDiscountTotal: Double? = null,

    var secTaxTotal: Double? = null,

    var showSec: Boolean = false,

    var fstCurrency: String? = null,

    var secCurrency: String? = null,

    var secRegion: String? = null
) {

    /**
     * Leaves name, discountTotal, taxTotal and taxrate null, and every later parameter at its
     * default.
     */
    constructor(total: Double, taxable: Boolean, quantityTotal: Int, locationId: Long)
            : this(null, total, null, null, null, taxable, quantityTotal, locationId)

    var createdAt: Calendar = Calendar.getInstance()

    var id = 0L

    /**
     * Copies taxrate and taxable from the location only while the list has no tax total (null or
     * 0.0), so a list whose items already carry tax keeps its own values. Setting null leaves
     * locationId and the cached digits as they were.
     */
    var location: LocationEntity? = null
        set(value) {
            field = value
            if (value != null) {
                locationId = value.id
                if (taxTotal == null || taxTotal == 0.0) {
                    taxrate = value.taxrate
                    taxable = value.taxable
                }
            }
            updateDefaultFractionalPart()
        }

    /**
     * Decimal places for total, discountTotal and taxTotal; stays 2 until a location is set.
     */
    private var defaultFractionalPart: Int = 2


    private var seccurrencyFractionPart: Int = 2

    private fun updateDefaultFractionalPart() {
        if (location != null) {
            val roundingRule = RoundingRules.getInstance().getRule(location!!.region)
            defaultFractionalPart = roundingRule.fractionalPart
        }
    }

    /**
     * Setting a rate only refreshes the second-currency digits; secTotal and the other converted
     * totals change on the next refresh().
     */
    var exchangeRate: Double? = null
        set(value) {
            field = value
            updateSecCurrencyFractionalPart()
        }

    /**
     * Returns null when no rate is set; otherwise the rate formatted by LocaleUtil.
     */
    fun exchangeRateStr(): String? {
        exchangeRate?.let { rate ->
            val rateStr = LocaleUtil.doubleToString(rate)
            Timber.d("exchangeRateStr(): $rate = $rateStr")
            return rateStr
        }
        return null
    }


    var shoppingItems: MutableList<ShoppingItemEntity> = ArrayList()
        set(value) {
            field = value
            refresh()
        }

    /**
     * Gives the localized total label, the amount and the item count in brackets, separated by a
     * space.
     */
    fun totalAndCountStr(locale: Locale): String {
        return totalStr(locale) + " " + quantityStr
    }

    fun totalAndCountStr2(): String {
        val locale = locale ?: return ""
        return totalStr(locale) + " " + quantityStr
    }

    /**
     * Returns null when both parts are absent, the single present part, or "discount tax" joined
     * by a space when both exist.
     */
    fun discountAndTaxStr(locale: Locale): String? {
        var discountAndTax: String? = null
        val discount = discountTotalStr(locale);
        discountAndTax = discount ?: discountAndTax
        val tax = taxTotalStr(locale);
        discountAndTax = tax ?: discountAndTax
        if (discount != null && tax != null) {
            discountAndTax = "$discount $tax"
        }
        return discountAndTax
    }

    fun discountAndTaxStr2(): String? {
        // Same result as discountAndTaxStr, but uses the locale property and gives null while it
        // is unset.
        val locale = locale ?: return null
        var discountAndTax: String? = null
        val discount = discountTotalStr(locale);
        discountAndTax = discount ?: discountAndTax
        val tax = taxTotalStr(locale);
        discountAndTax = tax ?: discountAndTax
        if (discount != null && tax != null) {
            discountAndTax = "$discount $tax"
        }
        return discountAndTax

    }

    fun getFirstCurrencyFx(): String {
        // Prefix for showing the rate; for example fstCurrency "USD" gives "USD1 = ".
        return "$fstCurrency" + "1 = "
    }

    var locale: Locale? = null

    // The stored value is not read back; the locale is always derived from secRegion
    var secLocale: Locale? = null
        get() {
            // Builds a new Locale on every read from the current app language and secRegion as the
            // country.
            val langCode = LocaleManager.currentLanguageCode
            if (secRegion != null) {
                return Locale(langCode, secRegion!!)
            }
            return null
        }

    fun addItem(shoppingItem: ShoppingItemEntity) {
        // Stamps the item with this list's id, so the id should be assigned before items are
        // added.
        shoppingItem.listId = id
        shoppingItems.add(shoppingItem)
        refresh()
    }

    /**
     * Matches by id and copies only the price, quantity, tax and discount fields; when no item
     * matches, the list only refreshes.
     */
    fun updateItem(updateItem: ShoppingItemEntity) {
        for (shoppingItem in shoppingItems) {
            if (shoppingItem.id == updateItem.id) {
                shoppingItem.apply {
                    price = updateItem.price
                    quantity = updateItem.quantity
                    taxrate = updateItem.taxrate
                    discount = updateItem.discount
                    discountAmount = updateItem.discountAmount
                    taxAmount = updateItem.taxAmount
                    subTotal = updateItem.subTotal
                }
            }
        }
        refresh()
    }

    fun removeItem(shoppingItem: ShoppingItemEntity) {
        shoppingItems.remove(shoppingItem)
        refresh()
    }

    fun removeAllItems() {
        // The shoppingItems setter already refreshes, so all totals drop to zero here.
        shoppingItems = ArrayList()
        refresh()
    }

    /**
     * Order matters: updateTaxable reads the new taxTotal, and the second-currency step converts
     * the totals just summed.
     */
    fun refresh() {
        sumSubTotal()
        sumDiscountAmount()
        sumTaxAmount()
        sumQuantity()
        updateTaxable()
        updateSecondCurrencySection()
    }

    fun createAtFormatted(): String {
        val year = createdAt.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so index 2 becomes 3 and is written "-03".
        val month = createdAt.get(Calendar.MONTH) + 1;

        return StringBuilder()
            .append(year)
            .append(if (month < 10) "-0" else "-")
            .append(month)
            .toString()


    }


    fun secTotalAndCountStr(): String {
        // Gives an empty string while secRegion is unset.
        val locale = secLocale ?: return  ""
        return secTotalStr(locale) + " " + quantityStr
    }


    fun secDiscountAndTax(): String? {
        val locale = secLocale ?: return  null
        var secDiscountAndTax : String?  = null
        val secDiscount = secDiscountTotalStr(locale);
        secDiscountAndTax = secDiscount ?: secDiscountAndTax
        val secTax = secTaxTotalStr(locale);
        secDiscountAndTax = secTax ?: secDiscountAndTax
        if (secDiscount != null && secTax != null) {
            secDiscountAndTax = "$secDiscount $secTax"
        }
        return secDiscountAndTax
    }


    fun hasStoreName(): Boolean {
        return name != null && name!!.isNotEmpty()
    }

    // Sum of all item subtotal to update [total]
    private fun sumSubTotal() {
        total = shoppingItems.sumByDouble { it.subTotal}
        total = total.roundToXDecPt(defaultFractionalPart)
    }

    // Sum of all item discountAmount to update [discountTotal]
    private fun sumDiscountAmount() {
        // An item with a null discountAmount adds 0.0.
        val sum = shoppingItems.sumByDouble{ m-> m.discountAmount?:0.0}
        discountTotal = sum.roundToXDecPt(defaultFractionalPart)
    }

    //  Sum of all item taxAmount to update [taxTotal]
    private fun sumTaxAmount() {
        val sum = shoppingItems.sumByDouble{ it.taxAmount?:0.0}
        taxTotal = sum.roundToXDecPt(defaultFractionalPart)

    }

    // Sum of all item quantity to update [quantityTotal]
    private fun sumQuantity() {
        // Reset first so that repeated refresh calls do not add the same items again.
        quantityTotal = 0;
        shoppingItems.forEach { e -> quantityTotal += e.quantity }
    }

    private fun totalStr(locale: Locale): String {
        val totalLabel = LocaleUtil.getLocalizedString(R.string.total) + ": "
        val subtotal = LocaleUtil.formatAmount(total, locale)
        return totalLabel + subtotal
    }


    private val quantityStr: String
        get() = "($quantityTotal)"


    private fun discountTotalStr(locale: Locale): String? {
        // A zero or null discount gives null, so no discount label is shown.
        if (discountTotal == null || discountTotal == 0.0) {
            return null
        }
        val dt = LocaleUtil.formatAmount(discountTotal!!, locale)
        return "(" + LocaleUtil.getLocalizedString(R.string.discount) + ": " + dt + ")"
    }

    private fun taxTotalStr(locale: Locale): String? {
        // Tax is hidden when the list is not taxable, even if taxTotal is positive.
        if (!taxable || taxTotal == null || taxTotal == 0.0) {
            return null
        }
        val tx = LocaleUtil.formatAmount(taxTotal!!, locale)
        return "(" + LocaleUtil.getLocalizedString(R.string.incl_tax) + ": " + tx + ")"
    }

    private fun updateSecondCurrencySection() {
        // Without a rate the second-currency totals keep whatever values they held before.
        exchangeRate?.let { xchgRate ->
            updateSecCurrencyFractionalPart()
            calculateSecTotal(xchgRate)
            calculateSecDiscountTotal(xchgRate)
            calculateSecTaxTotal(xchgRate)
        }

    }


    private fun updateSecCurrencyFractionalPart() {
        secRegion?.let { secRegion ->
            val roundingRule = RoundingRules.getInstance().getRule(secRegion)
            seccurrencyFractionPart = roundingRule.fractionalPart
        }
    }

    private fun calculateSecTotal(xchgRate: Double) {
        // Example: total 10.0 at rate 1.5 gives 15.0, then rounded to the second currency's
        // digits.
        secTotal = total * xchgRate
        secTotal = secTotal!!.roundToXDecPt(seccurrencyFractionPart)

    }

    private fun calculateSecDiscountTotal(xchgRate: Double) {
        discountTotal?.let {
            secDiscountTotal = it * xchgRate;
            secDiscountTotal = secDiscountTotal!!.roundToXDecPt(seccurrencyFractionPart)
        }
    }
    private fun calculateSecTaxTotal(xchgRate: Double) {
        taxTotal?.let {
            secTaxTotal = it * xchgRate;
            secTaxTotal = secTaxTotal!!.roundToXDecPt(seccurrencyFractionPart)
        }
    }

    private fun secTotalStr(locale: Locale): String {
        // A missing converted total is shown as 0.
        val secTotal = (secTotal ?: 0.0)
        val totalLabel = LocaleUtil.getLocalizedString(R.string.total) + ": "
        val subtotal = LocaleUtil.formatAmount(secTotal, locale)
        return totalLabel + subtotal
    }


    private fun secDiscountTotalStr(locale: Locale): String? {
        // Checks the main discountTotal rather than the converted one; an empty list (quantity 0)
        // shows no discount.
        if (quantityTotal ==0 || discountTotal == null || discountTotal == 0.0) {
            return null
        }
        val secDiscountTotal = secDiscountTotal ?: return null
        val dt = LocaleUtil.formatAmount(secDiscountTotal, locale)
        return "(" + LocaleUtil.getLocalizedString(R.string.discount) + ": " + dt + ")"
    }
    private fun secTaxTotalStr(locale: Locale): String? {
        if (quantityTotal == 0 || !taxable|| secTaxTotal == null || secTaxTotal == 0.0) {
            return null
        }
        val sTaxTotal = secTaxTotal ?: return null
        val tx = LocaleUtil.formatAmount(sTaxTotal, locale)
        return "(" + LocaleUtil.getLocalizedString(R.string.incl_tax) + ": " + tx + ")"
    }

    private fun updateTaxable() {
        taxTotal ?: return
        // After refresh taxTotal is never null, so taxable becomes true only when the items carry
        // positive tax; 0.0 sets it false and overrides the value copied from the location.
        taxable = taxTotal!! > 0.0
    }

}
