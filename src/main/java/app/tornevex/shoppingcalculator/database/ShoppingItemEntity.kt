/*
 * Holds one shopping item's price, quantity, optional tax rate and discount, and derives its
 * rounded discount, tax and subtotal from them. The constructor that takes a region and update()
 * both run the calculations in a fixed order: discount first, then tax on the discounted base,
 * then subtotal. Each step is rounded by the region's rule. The other constructors leave the
 * derived fields at null, null and 0.0. detail() and subTotalStr() turn the stored results into
 * locale-formatted text, and equals and hashCode use only the constructor fields.
 */
package app.tornevex.shoppingcalculator.database

import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.extensions.rounded
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import app.tornevex.shoppingcalculator.utils.RoundingRules
import java.io.Serializable
import java.util.Locale

data class ShoppingItemEntity (
    var name:String?,
    var price: Double,
    var quantity: Int,
    var taxrate: Double?,
    var discount: Double?,
    var listId: Long?,
    var thumbnail: ByteArray? = null
) : Serializable {
    /**
     * Zero is the value isNew() treats as new.
     */
    var id: Long = 0

    var discountAmount: Double? = null

    var taxAmount: Double? = null

    var subTotal: Double = 0.0

    fun isNew():Boolean {
        return (id == 0L)
    }

    fun hasDiscount():Boolean {
        return ((discount != null) && (discount != 0.0))
    }

    fun taxable():Boolean {
        return ((taxrate != null) && (taxrate != 0.0))
    }

    /**
     *
     * discount = 0.0 or null -> no discount
     * discount < 0.0 -> discount by amount
     * discount > 0.0 -> discount by percentage
     */
    fun isDiscountedByAmount():Boolean {
       return (discount != null && (discount!! < 0.0))
    }

    fun discountAbsValue(): Double? {
        // Drops the sign that marks an amount discount, so -5.0 and 5.0 both give 5.0; null stays
        // null.
        return discount?.let { Math.abs(it) }
    }

    constructor(name: String?, price: Double, quantity: Int, taxrate: Double?): this(name, price, quantity, taxrate, null, null)

    /**
     * The order matters: tax reads discountAmount, and the subtotal reads both results.
     */
    constructor(price: Double, quantity: Int, taxrate: Double?, discount: Double?, region:String): this(null, price, quantity, taxrate, discount, null) {
        calculateDiscountAmount(region)
        calculateTaxAmount(region)
        calculateSubTotal(region)
    }

    constructor(price: Double, quantity: Int): this(null,  price, quantity, null, null, null)

    fun update(price: Double, quantity: Int, discount: Double?, taxrate: Double?, region:String) {
        this.price = price
        this.quantity = quantity
        this.discount = discount
        this.taxrate = taxrate
        // reset these
        this.discountAmount = null
        this.taxAmount = null
        calculateDiscountAmount(region)
        calculateTaxAmount(region)
        calculateSubTotal(region)
    }

    fun subTotalStr(locale:Locale): String {
        return LocaleUtil.formatAmount(subTotal, locale)
    }

    fun detail(locale:Locale): String {
        var text = "${LocaleUtil.formatAmount(price, locale)} x $quantity"
        this.discountDetail(locale)?.let {
            text += " - $it"
        }
        this.taxDetail(locale)?.let {
            text += " + $it"
        }
        return text
    }

    private fun calculateSubTotal(region: String) {
        // Each part is rounded on its own. With a two-decimal half-up rule, price 2.5 x 4 with
        // discount 10 and tax 8 gives 10.0 - 1.0 + round(9.0 * 0.08) = 9.72.
        subTotal = round(price * quantity, region)
        this.discountAmount?.let {
            subTotal -= it
        }
        this.taxAmount?.let {
            subTotal += it
        }
    }

    private fun calculateDiscountAmount(region:String) {
        if (hasDiscount()) {
            if (isDiscountedByAmount()) {
                calculateDiscountAmountByAmount(region = region)
            } else {
                calculateDiscountAmountByPercentage(region = region)
            }
        }
    }

    private fun calculateDiscountAmountByPercentage(region: String) {
        discount?.let {
            // Example: price 3.0 x 2 with discount 15 gives round(6.0 * 0.15) = 0.9.
            discountAmount = round(price * quantity * (it / 100), region)
        }
    }

    private fun calculateDiscountAmountByAmount(region:String) {
        discount?.let {
            // Only reached with a negative discount, so negating keeps discountAmount positive:
            // -1.5 becomes 1.5.
            discountAmount = round(it * -1, region)
        }
    }

    private fun calculateTaxAmount(region:String) {
        taxrate?.let {
            // Tax is charged on the amount after discount; a rate of 0.0 still runs and stores
            // 0.0.
            var discountL = discountAmount ?: 0.0
            taxAmount = round((price * quantity - discountL) * (it / 100), region)
        }
    }

    /**
     * Rounds the amount with the rounding rule of the region
     */
    private fun round(amount:Double, region:String): Double {
        // Looks up the region's rule on every call; the rule supplies the scale and mode passed to
        // Double.rounded.
        val roundingRule = RoundingRules.getInstance().getRule(region)
        return amount.rounded(roundingRule.fractionalPart, roundingRule.rounding)
    }

    private fun discountDetail(locale:Locale): String? {
        if (!hasDiscount()) {
            return null
        }
        var discountPart:String ? = null
        var discountAmount = this.discountAmount
        var discount = this.discount
        // Both are null when the amounts were never calculated, as with the constructors that take
        // no region, so detail() then omits this part.
        if ((discountAmount) != null && (discount) != null){
            var discountAmountStr = LocaleUtil.formatAmount(discountAmount, locale)
            var discountStr = LocaleUtil.getLocalizedString(R.string.discount)
            // Amount discounts show only the amount and the label, without a percentage.
            var percentage = if (!isDiscountedByAmount()) LocaleUtil.formatPercent(discount) else ""
            discountPart =
                "$discountAmountStr ($percentage$discountStr)"
        }
        return discountPart
    }

    private fun taxDetail(locale:Locale): String? {
        if (!taxable()) {
            return null
        }
        var taxPart:String ? = null
        var taxAmount = this.taxAmount
        var taxrate = this.taxrate
        if ((taxAmount) != null && (taxrate) != null){
            var taxAmountStr = LocaleUtil.formatAmount(taxAmount, locale)
            var taxStr = LocaleUtil.getLocalizedString(R.string.tax)
            var percentage = LocaleUtil.formatPercent(taxrate)
            taxPart =
                "$taxAmountStr ($percentage$taxStr)"
        }
        return taxPart
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShoppingItemEntity) return false

        // Leaves out id and the derived amounts, so items with the same inputs but different ids
        // are equal; thumbnails compare by byte content.
        return name == other.name &&
                price.compareTo(other.price) == 0 &&
                quantity == other.quantity &&
                taxrate == other.taxrate &&
                discount == other.discount &&
                listId == other.listId &&
                thumbnail.contentEquals(other.thumbnail)
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        // Uses the same fields as equals, so equal items hash alike.
        result = 31 * result + price.hashCode()
        result = 31 * result + quantity
        result = 31 * result + (taxrate?.hashCode() ?: 0)
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (listId?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.contentHashCode() ?: 0)
        return result
    }


}
