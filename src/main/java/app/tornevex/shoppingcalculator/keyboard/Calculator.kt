/*
 * A card-shaped number pad for entering or editing one shopping-cart item's unit price, quantity,
 * discount and tax rate. Each field is backed by its own DigitArray, and defaultTextField chooses
 * which one the digit and backspace buttons edit. setInputItem loads an item into the arrays and
 * text views. The add button copies the arrays back into that same item, checks it, and passes it
 * to CalculatorEventListener.onSaveItem. The keypad is then reset for the next entry. The view
 * must be inflated before any findViewById call, so every constructor inflates first.
 */
package app.tornevex.shoppingcalculator.keyboard

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView

import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.extensions.dropToZero
import app.tornevex.shoppingcalculator.model.InputItem
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import app.tornevex.shoppingcalculator.utils.LocationConstants
import app.tornevex.shoppingcalculator.utils.RoundingRules

import java.math.BigDecimal

import timber.log.Timber

/**
 * A digitpad to update and create an item to the shopping cart
 *
 */
class Calculator : CardView{

    /**
     * Backing field for isAlreadyShown; no other code here reads or writes it.
     */
    private var _isShown = false
    private var listener: CalculatorEventListener? = null
    private var inputItem: InputItem?= null
    /**
     * Largest number of whole-number digits allowed for the price. It is also reused when
     * setupPriceDigitArray rebuilds the price array.
     */
    private val priceMaxIntegratePart = 8
    /**
     * Default number of fraction digits for price and discount. For the price it is replaced by
     * the region's rounding rule once an item is loaded.
     */
    private val maxDecimalFraction = 2

    /**
     * Only the first character of this string is handed to each DigitArray as its separator.
     */
    private val separatorStr = MainApplication.instance.deviceDecimalSeparator
    /**
     * Replaced in setupPriceDigitArray, so a reference kept from this initial instance goes stale
     * after the first setInputItem.
     */
    private var priceDigitArray = DigitArray(priceMaxIntegratePart, maxDecimalFraction, separatorStr[0])
    /**
     * Quantity has two whole digits and no fraction, so no separator is passed.
     */
    private var qtyDigitArray = DigitArray(2, 0)
    private var discountArray = DigitArray(5, maxDecimalFraction, separatorStr[0])
    private var taxDigitArray = DigitArray(
        LocationConstants.taxRateWholeNumberLen,
        LocationConstants.taxRateDecimalPlaces,
        separatorStr[0]
    )
    /**
     * Holds one of the TEXTFIELD_* constants. addDigit, deleteDigit and the highlight helpers all
     * branch on it.
     */
    private var defaultTextField = TEXTFIELD_UNIT_PRICE
    /**
     * Either "%" (discount by percentage) or "-" (discount by amount). addItem and the discount
     * label toggle compare it against "-".
     */
    private var discountSign: String = "%"

    var isAlreadyShown: Boolean
        set(shown) {
            _isShown = shown
        }
        get() = _isShown

    /**
     * All three constructors do the same work in the same order: inflate, wire the click handlers,
     * label the separator keys, then pick field hints.
     */
    constructor(context: Context) : super(context) {
        Timber.d("init()")

        inflate(context, R.layout.component_view_calculator, this)

        setOnClickListener()
        setupDecimalSeparatorDisplay()
        setupUIDisplay()
    }

    constructor(context: Context, attrSet: AttributeSet): super(context, attrSet) {
        Timber.d("init()")

        inflate(context, R.layout.component_view_calculator, this)

        setOnClickListener()
        setupDecimalSeparatorDisplay()
        setupUIDisplay()
    }

    constructor(context: Context, attrSet: AttributeSet, defStyle: Int): super(context, attrSet, defStyle) {
        Timber.d("init()")

        inflate(context, R.layout.component_view_calculator, this)

        setOnClickListener()
        setupDecimalSeparatorDisplay()
        setupUIDisplay()
    }

    fun setListener(listener: CalculatorEventListener) {
        this.listener = listener
    }

    /**
     * Loads an item into every field. The item reference must be stored before
     * setupPriceDigitArray runs, because that method dereferences inputItem with !!.
     */
    fun setInputItem(item: InputItem) {
        Timber.d("setInputItem(): inputItem = ${item}")

        // save the reference
        this.inputItem = item

        // setup discount sign, it can be a percentage or amount
        setupDiscountSign(item.isDiscountedByAmount)

        // configure the digit array
        setupPriceDigitArray()

        // set the taxable switch
        val switch = findViewById<SwitchCompat>(R.id.taxableSwitch)
        // If the checked state changes, this fires the switch listener wired in
        // setOnClickListener. At that moment taxDigitArray still holds the previous item's rate.
        // Any focus move to the tax field is overridden by the setDefaultTextField call below, and
        // setTaxrateDisplay is called again once the new rate is loaded.
        switch.isChecked = item.taxable

        // price
        val unitPrice = item.price

        // Going through BigDecimal keeps large prices out of scientific notation. For example,
        // 1.0E7 becomes "10000000" instead of Double's "1.0E7".
        val priceStr = BigDecimal(unitPrice.toString()).toPlainString()
            .dropToZero()

        // if the item price is 0, then use "0" to display on the priceTextView
        val priceValue = if (priceStr == "0.0") "0"
        else priceStr

        // The array is cleared before pushing so digits from the previously shown item do not
        // carry over.
        priceDigitArray.reset()
        priceDigitArray.pushValue(priceValue)
        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        priceTextField.text = priceDigitArray.toString()

        // highlight the price field
        setDefaultTextField(TEXTFIELD_UNIT_PRICE)

        // unit
        val quantityStr = item.quantity.toString()
        qtyDigitArray.reset()
        qtyDigitArray.pushValue(quantityStr)
        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        qtyTextField.text = qtyDigitArray.toString()

        // gray color
        setTextField(qtyTextField, false)

        // discount
        discountArray.reset()

        val discount = item.discount
        // A null discount leaves the array empty after reset. addItem turns an array string of "0"
        // back into a null discount.
        if (discount != null) {
            val dicountStr = discount.toString().dropToZero()
            discountArray.pushValue(dicountStr)
        }
        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        discountTextField.text = discountArray.toString()

        // gray color
        setTextField(discountTextField, false)

        // taxrate - is empty before, display (taxrate)
        // taxrate - is not empty before, display actual number in DigitArray
        taxDigitArray.reset()

        val rate = item.taxrate

        // A null tax rate leaves taxDigitArray empty. A rate of 0 is pushed as a value.
        if (rate != null) {
            val taxrateStr = BigDecimal(rate.toString()).toPlainString()
                .dropToZero()

            Timber.d("taxDigitArray.pushValue(taxrateStr): ${taxrateStr}")

            // 0 is a tax rate, not an empty tax rate
            taxDigitArray.pushValue(taxrateStr)
        }

        // Whether the rate is shown at all depends on the taxable switch set above.
        setTaxrateDisplay()

        val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)

        // gray color
        setTextField(taxrateTextField, false)

        // if the inputItem is new, use a shopping cart plus sign, if it exists, use a shopping cart update sign
        if (item.isNew) {
            val addButton = findViewById<AppCompatImageButton>(R.id.addButton)
            addButton.setImageResource(R.drawable.ic_cart_add)
        } else {
            val addButton = findViewById<AppCompatImageButton>(R.id.addButton)
            addButton.setImageResource(R.drawable.ic_cart_update)
        }

    }

    /**
     * Tapping price or discount selects that field and also clears it to "0". Tapping quantity
     * clears it through highLightUnitTextField. Tapping tax rate only selects it and keeps its
     * digits.
     */
    private fun setOnClickListener() {
        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        priceTextField.setOnClickListener {
            setDefaultTextField(TEXTFIELD_UNIT_PRICE)
            resetPriceField()
        }

        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        qtyTextField.setOnClickListener {
            setDefaultTextField(TEXTFIELD_QTY)
        }

        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        discountTextField.setOnClickListener {
            setDefaultTextField(TEXTFIELD_DISCOUNT)
            resetDiscountField()
        }

        val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
        // setTaxrateDisplay toggles isClickable on this view, so this handler only reacts while
        // the taxable switch is on.
        taxrateTextField.setOnClickListener {
            setDefaultTextField(TEXTFIELD_TAX)
        }

        val discountSwitchButton = findViewById<AppCompatButton>(R.id.discountLabel)
        // Flips between percentage and amount mode and records the choice on the current item
        // right away, not only on save. It selects the discount field but, unlike tapping the
        // field, keeps the digits already entered.
        discountSwitchButton.setOnClickListener {
            Timber.d("discountLabel is clicked.")
            if (discountSign == "-") {
                discountSign = "%"
                inputItem?.isDiscountedByAmount = false
                val message = resources.getString(R.string.discount_by_percentage)
                AppUtil.displayToast(this.context, message, true)
            } else {
                discountSign = "-"
                inputItem?.isDiscountedByAmount = true
                val message = resources.getString(R.string.discount_by_amount)
                AppUtil.displayToast(this.context, message, true)
            }
            refreshDiscountLabel()
            setDefaultTextField(TEXTFIELD_DISCOUNT)
        }

        val switch = findViewById<SwitchCompat>(R.id.taxableSwitch)
        // The tax text is refreshed first, so turning the switch off blanks the rate before the
        // focus decision.
        switch.setOnCheckedChangeListener { _, isChecked ->
            setTaxrateDisplay()

            if (isChecked) {
                Timber.d("taxable: ${isChecked}")

                // when the tax rate is still zero, move the input to the tax rate field
                if (isZeroTaxRate()) {
                    defaultTextField = TEXTFIELD_TAX
                    highLightTaxField()
                }
            } else {
                Timber.d("taxable: ${isChecked}")

                // when switching the taxable from ON to OFF, allow user to input more digits in the price textfield.
                if (defaultTextField == TEXTFIELD_TAX) {
                    defaultTextField = TEXTFIELD_UNIT_PRICE
                    hightLightPriceTextField()
                }
            }
        }

        val downArrow = findViewById<AppCompatImageView>(R.id.hideCalculatorArrowDown)
        downArrow.setOnClickListener {
            listener?.onHideCalculator()
        }

        val addButton = findViewById<AppCompatImageButton>(R.id.addButton)
        addButton.setOnClickListener {
            addItem()
        }

        val deleteButton = findViewById<AppCompatImageButton>(R.id.backspaceButton)
        deleteButton.setOnClickListener {
            deleteDigit()
        }

        val button0 = findViewById<AppCompatButton>(R.id.button0)
        button0.setOnClickListener {
            addDigit("0")
        }

        val button1 = findViewById<AppCompatButton>(R.id.button1)
        button1.setOnClickListener {
            addDigit("1")
        }

        val button2 = findViewById<AppCompatButton>(R.id.button2)
        button2.setOnClickListener {
            addDigit("2")
        }

        val button3 = findViewById<AppCompatButton>(R.id.button3)
        button3.setOnClickListener {
            addDigit("3")
        }

        val button4 = findViewById<AppCompatButton>(R.id.button4)
        button4.setOnClickListener {
            addDigit("4")
        }

        val button5 = findViewById<AppCompatButton>(R.id.button5)
        button5.setOnClickListener {
            addDigit("5")
        }

        val button6 = findViewById<AppCompatButton>(R.id.button6)
        button6.setOnClickListener {
            addDigit("6")
        }

        val button7 = findViewById<AppCompatButton>(R.id.button7)
        button7.setOnClickListener {
            addDigit("7")
        }

        val button8 = findViewById<AppCompatButton>(R.id.button8)
        button8.setOnClickListener {
            addDigit("8")
        }

        val button9 = findViewById<AppCompatButton>(R.id.button9)
        button9.setOnClickListener {
            addDigit("9")
        }

        val buttonDot = findViewById<AppCompatButton>(R.id.buttonDot)
        buttonDot.setOnClickListener {
            // The pushed string is always ".", whatever separator the key's label shows.
            addDigit(".")
        }

        val button99 = findViewById<AppCompatButton>(R.id.button99)
        button99.setOnClickListener {
            // Pushes three characters at once, so a single press appends the separator and two
            // nines.
            addDigit(".99")
        }
    }

    private fun setupDiscountSign(isDiscountByAmount: Boolean) {
        discountSign = if (isDiscountByAmount) "-" else "%"

        refreshDiscountLabel()
    }

    private fun refreshDiscountLabel() {
        val discount = LocaleUtil.getLocalizedString(R.string.discount)

        val discountSwitchButton = findViewById<AppCompatButton>(R.id.discountLabel)
        discountSwitchButton.setText("$discount $discountSign")
    }

    /**
     * The key labels come from AppUtil.getDecimalSeparator, while the digit arrays use
     * MainApplication's deviceDecimalSeparator.
     */
    private fun setupDecimalSeparatorDisplay() {
        val separator = AppUtil.getDecimalSeparator()
        val buttonDot = findViewById<AppCompatButton>(R.id.buttonDot)
        buttonDot.setText("$separator")
        val button99 = findViewById<AppCompatButton>(R.id.button99)
        button99.setText("${separator}99")
    }

    private fun setupUIDisplay() {
        val screenWidthDp = AppUtil.getScreenWidthDP()

        Timber.d("setupUIDisplay(): ${screenWidthDp}")

        // The first matching branch wins, so the order matters. For example, 411 dp falls into the
        // 360 branch and gets a ten-zero price hint and a "00000.00" discount hint.
        when {
            screenWidthDp >= 600.0 -> {
                val priceField = findViewById<TextView>(R.id.priceTextView)
                priceField.hint = "000000000000"
                val discountField = findViewById<TextView>(R.id.discountTextView)
                discountField.hint = "0000000.00"
            }
            screenWidthDp >= 360.0 -> {
                val priceField = findViewById<TextView>(R.id.priceTextView)
                priceField.hint = "0000000000"
                val discountField = findViewById<TextView>(R.id.discountTextView)
                discountField.hint = "00000.00"
            }
            else -> {
                val priceField = findViewById<TextView>(R.id.priceTextView)
                priceField.hint = "0000000"
                val discountField = findViewById<TextView>(R.id.discountTextView)
                discountField.hint = "00.00"
            }
        }
    }

    /**
     * Builds a new price array whose fraction length follows the rounding rule for the item's
     * region. The whole-digit limit stays at priceMaxIntegratePart. Throws if no item has been
     * set.
     */
    private fun setupPriceDigitArray() {

        val roundingRule = RoundingRules.getInstance().getRule(inputItem!!.region)
        val fractionDigits = roundingRule.fractionalPart

        // configure the digit array
        priceDigitArray = DigitArray(priceMaxIntegratePart, fractionDigits, separatorStr[0])
    }

    /**
     * Marks focus only through the background drawable: the selected border or the normal one.
     */
    private fun setTextField(textview: TextView, focused: Boolean) {
        if (focused) {
            textview.setBackgroundResource(R.drawable.textview_border_select)
        } else {
            textview.setBackgroundResource(R.drawable.textview_border_normal)
        }
    }

    // clear the tax rate text if tax is disabled
    private fun setTaxrateDisplay() {

        val switch = findViewById<SwitchCompat>(R.id.taxableSwitch)
        // When the switch is off, the text is cleared and the field stops taking taps, but
        // taxDigitArray keeps its digits. Turning the switch back on shows them again.
        if (switch.isChecked) {
            val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
            taxrateTextField.text = taxDigitArray.toString()
            taxrateTextField.isClickable = true
        } else {
            val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
            taxrateTextField.text = null
            taxrateTextField.isClickable = false
        }
    }

    /**
     * Copies the field values into inputItem before any check runs. An item that fails a check
     * therefore keeps the edited values.
     */
    private fun addItem() {
        var discount: Double? = null

        // An array shown as exactly "0" is stored as no discount (null), not as a zero discount.
        if (discountArray.toString() != "0") {
            discount = discountArray.toDouble()
        }

        // use data in text field to update inputItem
        inputItem?.let {
            it.price = priceDigitArray.toDouble()
            it.quantity = qtyDigitArray.toString().toInt()

            it.discount = discount
            it.isDiscountedByAmount = if (discountSign == "-") true else false

            val switch = findViewById<SwitchCompat>(R.id.taxableSwitch)

            // Both branches store the current tax rate. Only the taxable flag differs, so the rate
            // survives switching taxable off.
            if (switch.isChecked) {
                it.taxable = true
                it.taxrate = taxDigitArray.toDouble()
            } else {
                it.taxable = false
                it.taxrate = taxDigitArray.toDouble()
            }
        }

        // check qty and price. If the item does not fulfill the requirement, then do not proceed.
        if (inputItem?.price == 0.0) {
            AppUtil.displayToast(this.context, resources.getString(R.string.price_cannot_be_zero), true)
            setDefaultTextField(TEXTFIELD_UNIT_PRICE)
            return
        }

        if (inputItem?.quantity == 0) {
            AppUtil.displayToast(this.context, resources.getString(R.string.qty_cannot_be_zero), true)
            setDefaultTextField(TEXTFIELD_QTY)
            return
        }

        inputItem?.let {
            if (!it.isDiscountByPercentageValid) {
                AppUtil.displayToast(this.context, resources.getString(R.string.invalid_discount_percentage), true)
                setDefaultTextField(TEXTFIELD_DISCOUNT)
                return
            }
        }

        inputItem?.let {
            if (!it.isDiscountByAmountValid) {
                AppUtil.displayToast(this.context, resources.getString(R.string.invalid_discount_amount), true)
                setDefaultTextField(TEXTFIELD_DISCOUNT)
                return
            }
        }

        // Without a listener nothing is saved and the keypad is not reset.
        listener?.let {
            it.onSaveItem(inputItem!!)

            // reset the inputItem, so it will be ready for adding a new item.
            resetKeyboard(inputItem!!)
        }
    }

    /**
     * Only one branch can match, because defaultTextField holds a single value. All fields are
     * then redrawn, not only the one edited.
     */
    private fun addDigit(digit: String) {

        if (defaultTextField == TEXTFIELD_UNIT_PRICE) {
            priceDigitArray.push(digit)
        }

        if (defaultTextField == TEXTFIELD_QTY) {
            qtyDigitArray.push(digit)
        }

        if (defaultTextField == TEXTFIELD_DISCOUNT) {
            discountArray.push(digit)
        }

        if (defaultTextField == TEXTFIELD_TAX) {
            taxDigitArray.push(digit)
        }

        updateDisplay()
    }

    /**
     * Mirrors addDigit: removes the last entry from whichever array is selected, then redraws.
     */
    private fun deleteDigit() {

        if (defaultTextField == TEXTFIELD_UNIT_PRICE) {
            priceDigitArray.pop()
        }

        if (defaultTextField == TEXTFIELD_QTY) {
            qtyDigitArray.pop()
        }

        if (defaultTextField == TEXTFIELD_DISCOUNT) {
            discountArray.pop()
        }

        if (defaultTextField == TEXTFIELD_TAX) {
            Timber.d("taxDigitArray.pop()")

            taxDigitArray.pop()
        }

        updateDisplay()
    }

    private fun updateDisplay() {
        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        priceTextField.text = priceDigitArray.toString()

        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        qtyTextField.text = qtyDigitArray.toString()

        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        discountTextField.text = discountArray.toString()

        val switch = findViewById<SwitchCompat>(R.id.taxableSwitch)
        // The tax text is only written while taxable is on, which keeps it blank as set by
        // setTaxrateDisplay.
        if (switch.isChecked) {
            val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
            taxrateTextField.text = taxDigitArray.toString()
        }
    }

    /**
     * Every programmatic focus change goes through here so the borders always match the field
     * being edited.
     */
    private fun setDefaultTextField(textField: Int) {
        this.defaultTextField = textField

        highLightTextField()
    }

    private fun highLightTextField() {
        if (defaultTextField == TEXTFIELD_UNIT_PRICE) {
            hightLightPriceTextField()
        } else if (defaultTextField == TEXTFIELD_QTY) {
            highLightUnitTextField()
        } else if (defaultTextField == TEXTFIELD_DISCOUNT) {
            highLightDiscountTextField()
        } else if (defaultTextField == TEXTFIELD_TAX){
            highLightTaxField()
        }
    }

    private fun hightLightPriceTextField() {
        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        setTextField(priceTextField, true)

        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        setTextField(qtyTextField, false)

        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        setTextField(discountTextField, false)

        val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
        setTextField(taxrateTextField, false)
    }

    /**
     * Unlike the other highlight helpers, this one also clears the quantity to "0". Every route
     * that selects the quantity field, including a failed save with zero quantity, therefore
     * starts quantity entry over.
     */
    private fun highLightUnitTextField() {
        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        setTextField(priceTextField,false)

        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        setTextField(qtyTextField, true)

        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        setTextField(discountTextField, false)

        val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
        setTextField(taxrateTextField, false)

        resetUnitTextField()    // reset the unit num every time click the qty field.
    }

    private fun highLightDiscountTextField() {
        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        setTextField(priceTextField, false)

        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        setTextField(qtyTextField, false)

        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        setTextField(discountTextField, true)

        val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
        setTextField(taxrateTextField, false)
    }

    /**
     * Called directly by the switch listener, which sets defaultTextField itself instead of going
     * through setDefaultTextField.
     */
    private fun highLightTaxField() {
        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        setTextField(priceTextField, false)

        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        setTextField(qtyTextField, false)

        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        setTextField(discountTextField, false)

        val taxrateTextField = findViewById<TextView>(R.id.taxrateTextView)
        setTextField(taxrateTextField, true)
    }

    /**
     * Pushing "0" after reset gives the field a visible zero instead of an empty array.
     */
    private fun resetPriceField() {
        priceDigitArray.reset()
        priceDigitArray.pushValue("0")

        val priceTextField = findViewById<TextView>(R.id.priceTextView)
        priceTextField.text = priceDigitArray.toString()
    }

    private fun resetUnitTextField() {
        qtyDigitArray.reset()
        qtyDigitArray.pushValue("0")

        val qtyTextField = findViewById<TextView>(R.id.quantityTextView)
        qtyTextField.text = qtyDigitArray.toString()
    }

    private fun resetDiscountField() {
        discountArray.reset()
        discountArray.pushValue("0")

        val discountTextField = findViewById<TextView>(R.id.discountTextView)
        discountTextField.text = discountArray.toString()
    }

    /**
     * The rate is read from the digit array, not from the item, so digits typed but not yet saved
     * count.
     */
    private fun isZeroTaxRate(): Boolean {
        val taxrate = taxDigitArray.toDouble()

        Timber.d("isZeroTaxRate: ${taxrate}")

        return taxrate == 0.0
    }

    /**
     * Clears the item id and price and sets quantity to 1. Discount, discount mode, taxable flag,
     * tax rate and region are kept, so the next entry starts with the same settings.
     */
    private fun resetKeyboard(inputItem: InputItem) {
        Timber.d("resetKeyboard(): ${inputItem.toString()}")

        inputItem.itemId = 0L
        inputItem.price = 0.0
        inputItem.quantity = 1

        // Reloading through setInputItem rebuilds every array and view from the cleared item.
        setInputItem(inputItem)

        this.defaultTextField = TEXTFIELD_UNIT_PRICE
        highLightTextField()
    }

    /**
     * Identifiers for the four editable fields, stored in defaultTextField.
     */
    companion object {
        private const val TEXTFIELD_UNIT_PRICE = 1
        private const val TEXTFIELD_QTY = 2
        private const val TEXTFIELD_DISCOUNT = 3
        private const val TEXTFIELD_TAX = 4
    }
}
