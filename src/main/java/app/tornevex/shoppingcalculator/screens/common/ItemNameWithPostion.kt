/*
 * Pairs an item-name edit field with its integer position as one value.
 */
package app.tornevex.shoppingcalculator.screens.common

import android.widget.EditText

data class ItemNameWithPostion(val itemNameEditText: EditText, val postion: Int)
