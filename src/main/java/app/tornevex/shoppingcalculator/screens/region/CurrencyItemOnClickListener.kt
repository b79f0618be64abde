/*
 * Callback that takes one CurrencyItem; CurrencyItemAdapter receives an implementation through its
 * constructor.
 */
package app.tornevex.shoppingcalculator.screens.region

import app.tornevex.shoppingcalculator.screens.common.CurrencyItem

interface CurrencyItemOnClickListener {
    fun onClickItem(currencyItem: CurrencyItem)
}
