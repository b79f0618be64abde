/*
 * Extension functions on CartFragment that manage the selected cart row and the item-name field.
 * Selecting a row records the item, its position and its id in the adapter, scrolls the row into
 * view and passes the item to modifyItem. Clearing resets the row's text colour and drops all
 * three. selectedItem, selectedRowPosition and adapter.selectedItemId are shared state that are
 * set and cleared together. The scrolling helpers either jump to a position or smooth-scroll a row
 * to the top of the list.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.content.Context
import android.graphics.Color
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity

import timber.log.Timber

/**
 * Hides the keyboard and clears focus, then drops the reference, so a second call does nothing.
 */
fun CartFragment.clearItemNameEditText() {
    itemNameWithPostion?.let {
        Timber.d("CartFragment.clearItemNameEditText()")
        val itemNameEditText = it.itemNameEditText
        val imm = itemNameEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(itemNameEditText.windowToken, 0)
        itemNameEditText.clearFocus()
        itemNameWithPostion = null
    }
}

/// cart items processing
internal fun CartFragment.processSelectedItem(shoppingItem: ShoppingItemEntity, position: Int) {
    selectedItem = shoppingItem
    selectedRowPosition = position
    // The adapter keeps the id of the selected item, while the fragment keeps its position for
    // later unhighlighting and scrolling.
    adapter.selectedItemId = shoppingItem.id
    moveupItem(position)

    modifyItem(shoppingItem)
}

fun CartFragment.clearSelectedItem() {
    Timber.d("clearEditRowData()")
    // This must run before selectedRowPosition is nulled, because it reads that position to find
    // the row.
    unhighlightSelectedItem()

    adapter.selectedItemId = null
    selectedRowPosition = null
    selectedItem = null
}

fun CartFragment.unhighlightSelectedItem() {
    selectedRowPosition?.let { unselectItemInRecycleView(it) }
}

fun CartFragment.unselectItemInRecycleView(position: Int) {
    Timber.d("unselectItemInRecycleView(): postiion: $position, selectedRowPosition = $selectedRowPosition")
    val cachedView = recyclerView.layoutManager?.findViewByPosition(position)

    // Row not laid out: rebind everything so the highlight is dropped
    if (cachedView == null)
        adapter.notifyDataSetChanged()
    // When the row is on screen, only its detail text is reset to black, without rebinding the
    // list.
    if (cachedView != null)
        cachedView.findViewById<TextView>(R.id.cartItemDetail).setTextColor(Color.BLACK)
}

/// scrolling functions
internal fun CartFragment.moveupItem(position: Int) {
    Timber.d("ShowHide.moveupItem(): position = $position")
    recyclerView.scrollToPosition(position)     // only effective if out of screen !!!
}

internal fun CartFragment.moveupHighlightItem() {
    selectedRowPosition?.let { recyclerView.scrollToPosition(it) }
}

internal fun CartFragment.scrollToTop(position: Int) {
    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
    Timber.d("CartFragment.scrollToTop(): stackFromEnd = ${layoutManager.stackFromEnd}")

    // The offset is the first visible child's top minus the top padding, or 0 if there is no
    // child; for example a top of 40 and padding of 16 give 24. It is only logged.
    val index = layoutManager.findFirstVisibleItemPosition()
    val view = layoutManager.getChildAt(index)
    val offset = view?.let { it.top - layoutManager.paddingTop } ?: 0
    Timber.d("CartFragment.scrollToTop(): index = $index")
    Timber.d("CartFragment.scrollToTop(): view.top = ${view?.top}")
    Timber.d("CartFragment.scrollToTop(): paddingTop = ${layoutManager.paddingTop}")
    Timber.d("CartFragment.scrollToTop(): offset = $offset")

    // SNAP_TO_START makes the target row line up with the top of the list, not with whichever edge
    // is nearest.
    val smoothScroller = object: LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }
    smoothScroller.targetPosition = position
    recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
}
