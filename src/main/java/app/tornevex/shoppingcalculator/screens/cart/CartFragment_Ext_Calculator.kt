/*
 * Connects the cart's calculator view to the view model. setupCalculator installs a listener that
 * turns each saved InputItem into a new or updated ShoppingItemEntity, and modifyItem loads an
 * existing entity back into the calculator. InputItem carries a discount as a positive value plus
 * an isDiscountedByAmount flag, while the entity keeps one signed number: negative for an amount,
 * positive for a percentage. The selected location supplies every item's region and the default
 * tax settings.
 */
package app.tornevex.shoppingcalculator.screens.cart

import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.keyboard.CalculatorEventListener
import app.tornevex.shoppingcalculator.model.InputItem

import timber.log.Timber

/**
 * Must run before setupCalculator, resetCalculaltor or modifyItem, since all of them read
 * this.calculator.
 */
fun CartFragment.createCalculator() {
    this.calculator = binding.cartCalculator
}

fun CartFragment.setupCalculator() {
    Timber.d("setupCalculator()")

    this.calculator.let {
        it.setListener(object :
            CalculatorEventListener {

            override fun onSaveItem(inputItem: InputItem) {
                Timber.d("onSaveItem(): inputItem: " + inputItem.toString())

                // Every save writes the item's tax flag to the shopping list, but the rate only
                // when taxable, so an untaxed save leaves the list's earlier rate unchanged.
                this@setupCalculator.viewModel.shoppingList.taxable =
                    inputItem.taxable

                if (inputItem.taxable) {
                    this@setupCalculator.viewModel.shoppingList.taxrate =
                        inputItem.taxrate
                }

                // New items are converted and added. An existing item is changed in place on
                // selectedItem by updateItem, and then that same object is passed to the view
                // model.
                if (inputItem.isNew) {
                    val newItem = convertItemToShoppingItem(inputItem)
                    Timber.d("addItem: " + newItem)
                    viewModel.addItem(newItem)
                    this@setupCalculator.logAddItemEvent()
                } else {
                    this@setupCalculator.updateItem(inputItem)
                    selectedItem?.let {
                        this@setupCalculator.viewModel.updateItem(it)
                    }
                }

                // Each event is sent only while its flag is false and the saved item uses that
                // feature.
                if (!this@setupCalculator.taxLogged && inputItem.taxable) {
                    this@setupCalculator.logTaxEvent()
                }

                if (!this@setupCalculator.discountByPercentLogged && inputItem.hasDiscountByPercentage()) {
                    this@setupCalculator.logDiscountPercentEvent()
                }

                if (!this@setupCalculator.discountByAmountLogged && inputItem.hasDiscountByAmount()) {
                    this@setupCalculator.logDiscountAmountEvent()
                }
            }

            // Closing clears the selection and refills the calculator with defaults before
            // switching back to the toolbar.
            override fun onHideCalculator() {
                Timber.d("onHideCalculator()")
                this@setupCalculator.clearSelectedItem()
                this@setupCalculator.resetCalculaltor()
                this@setupCalculator.showCartToolbarHideCalculator()
            }
        })
    }
}

/**
 * Blank entry: id 0, price 0.0, quantity 1 and no discount, with the tax flag, rate and region
 * taken from the selected location.
 */
fun CartFragment.getDefaultInputItem(): InputItem {
    return InputItem(
        0,
        0.0,
        1,
        this.viewModel.selectedLocation.taxable,
        this.viewModel.selectedLocation.taxrate,
        null,
        this.viewModel.selectedLocation.region
    )
}

fun CartFragment.resetCalculaltor() {
    Timber.d("resetCalculaltor()")
    val inputItem = getDefaultInputItem()
    Timber.d("resetCalculaltor(): inputItem = " + inputItem)
    this.calculator.setInputItem(inputItem)
}

/**
 * Taxrate becomes null for untaxed items. A discount of 5 by amount is stored as -5, while a 10
 * percent discount stays 10.
 */
fun CartFragment.convertItemToShoppingItem(inputItem: InputItem): ShoppingItemEntity {
    val taxrate = if (inputItem.taxable) inputItem.taxrate else null
    val discount = inputItem.discount?.let {
        if (inputItem.isDiscountedByAmount) -it else it
    }

    return ShoppingItemEntity(
        inputItem.price,
        inputItem.quantity,
        taxrate,
        discount,
        viewModel.selectedLocation.region
    )
}

fun CartFragment.modifyItem(item: ShoppingItemEntity) {
    Timber.d("CartFragment.modifyItem(): actionMode = " + actionMode)

    // Rebuilds calculator input from the entity, turning the signed discount back into its
    // absolute value plus the by-amount flag.
    val inputItem = InputItem(
        item.id,
        item.price,
        item.quantity,
        item.taxable(),
        taxrate = item.taxrate,
        item.discountAbsValue(),
        this.viewModel.selectedLocation.region,
        item.isDiscountedByAmount()
    )

    this.calculator.setInputItem(inputItem)

    // TOOLBAR_MODE switches to CALCULATOR_MODE and shows the calculator; any other mode only hides
    // the keyboard.
    if (actionMode == CartFragment.TOOLBAR_MODE) {
        actionMode = CartFragment.CALCULATOR_MODE
        showCalculatorHideToolbar()
    } else {
        hideKeyboard()
    }
}

/**
 * Applies the same taxrate and discount sign rules as convertItemToShoppingItem, but to the
 * existing selectedItem. selectedItem must be non-null, because both log lines dereference it with
 * !!.
 */
fun CartFragment.updateItem(inputItem: InputItem) {
    Timber.d("updateItem = " + inputItem)

    val taxrate = if (inputItem.taxable) inputItem.taxrate else null
    val discount = inputItem.discount?.let {
        if (inputItem.isDiscountedByAmount) -it else it
    }

    Timber.d("selectedItem = " + selectedItem.toString() + ", id=" + selectedItem!!.id)

    this.selectedItem?.update(
        inputItem.price,
        inputItem.quantity,
        discount,
        taxrate,
        this.viewModel.selectedLocation.region
    )

    Timber.d("selectedItem = " + selectedItem.toString() + ", id=" + selectedItem!!.id)
}
