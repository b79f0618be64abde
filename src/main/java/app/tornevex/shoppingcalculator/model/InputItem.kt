/*
 * Mutable record of one entered item with price, quantity, tax and an optional discount. The
 * discount is read as an amount when isDiscountedByAmount is set and as a percentage otherwise.
 * The validity properties check it against that reading's limit.
 */
package app.tornevex.shoppingcalculator.model

data class InputItem(
    var itemId: Long,
    var price: Double,
    var quantity: Int,
    var taxable: Boolean = false,
    var taxrate: Double?,
    var discount: Double?,
    var region: String,
    var isDiscountedByAmount: Boolean = false
) {

    val isNew: Boolean
        get() = itemId == 0.toLong()

    val isDiscountByPercentageValid: Boolean
        get() {
            val discount = discount ?: return true
            // A null discount passes, and a percentage above 99.99 fails.
            if (isDiscountedByPercentage && discount > 99.99) return false
            return true
        }

    private val isDiscountedByPercentage: Boolean
        get() {
            return !isDiscountedByAmount
        }

    val isDiscountByAmountValid: Boolean
        get() {
            val discount = discount ?: return true
            // An amount discount must stay below the total: with price 2.5 and quantity 4 the
            // total is 10, so a discount of 10 fails and 9.99 passes.
            if (isDiscountedByAmount && price * quantity <= discount) return false
            return true
        }

    fun hasDiscountByAmount(): Boolean {
        // Without a discount, neither kind of discount applies.
        val discount = discount ?: return false
        return isDiscountedByAmount
    }

    fun hasDiscountByPercentage(): Boolean {
        val discount = discount ?: return false
        return isDiscountedByPercentage
    }
}
