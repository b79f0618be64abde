/*
 * Callbacks from the cart list to its host for item taps, deletion, photos and name editing; most
 * pass the item entity with its list position.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.widget.EditText
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.screens.common.ItemNameWithPostion

interface RecycleViewClickListener {
    fun onItemClick(shoppingItem: ShoppingItemEntity, position: Int)
    fun onDeleteItem(shoppingItem: ShoppingItemEntity, position: Int)
    fun showOrTakePhoto(shoppingItem: ShoppingItemEntity, position: Int)
    /**
     * Passes the EditText itself so the host can read the typed name.
     */
    fun onItemNameLostFocus(shoppingItem: ShoppingItemEntity, itemName: EditText)
    fun onItemNameClick(itemName: ItemNameWithPostion)
}
