/*
 * Drives the cart screen's custom toolbar title and its store-name field. setupCartTitle turns off
 * the default title and wires the region label so a click opens the region picker, but only for an
 * empty cart after loading. updateCartTitle shows the title bar with the selected location's name
 * and shows the expand arrow only for an empty cart; hideCartTitle reverses both. The store-name
 * field gets suggestions from the view model's stored names and saves when it loses focus, keeping
 * a reference to the focused field so clearStoreNameEditText can force that save.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.extensions.hideKeyboard
import app.tornevex.shoppingcalculator.screens.cart.dialog.SelectRegionDialogFragment
import timber.log.Timber

fun CartFragment.updateCartTitle(){
    Timber.d("updateCartTitle()")
    activity?.let { activity ->
        //region
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val titleBar = toolbar?.findViewById<LinearLayout>(R.id.cartTitleBar)
        titleBar?.visibility = View.VISIBLE

        toolbar.findViewById<TextView>(R.id.cartSelectedRegion)?.apply {
            text = viewModel.selectedLocation.name
            // The expand arrow appears only while the cart is empty, which matches when the click
            // handler allows a region change.
            if(viewModel.cartItems.isEmpty()) {
                val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
                toolbar.findViewById<TextView>(R.id.cartSelectedRegion)
                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_28dp, 0)
            }
            else{
                val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
                toolbar.findViewById<TextView>(R.id.cartSelectedRegion)
                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        //endregion

    }
}

fun CartFragment.setupCartTitle(){
    (activity as AppCompatActivity).supportActionBar?.let{
        Timber.d("setupCartTitle()")
        it.setDisplayShowTitleEnabled(false)
    }
    activity?.let { activity ->
        //region

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)

        Timber.d("setOnClickListener(): ${toolbar.findViewById<TextView>(R.id.cartSelectedRegion).hashCode()}")

        toolbar.findViewById<TextView>(R.id.cartSelectedRegion).setOnClickListener {
            Timber.d("Click on cart title: cartItems.size = ${viewModel.cartItems.size}")
            // With a non-empty cart, or before loading finishes, the click does nothing.
            if (viewModel.cartItems.isEmpty() && loadingFinished) {//empty cart, now it is safe
                showSelectRegionDialog()
            }

        }
        //endregion
    }
}

fun CartFragment.hideCartTitle() {
    (activity as AppCompatActivity).supportActionBar?.let {
        Timber.d("hideCartTitle()")
        // Restores the default title that setupCartTitle turned off.
        it.setDisplayShowTitleEnabled(true)
    }

    activity?.let { activity ->
        //region
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val titleBar = toolbar?.findViewById<LinearLayout>(R.id.cartTitleBar)
        titleBar?.visibility = View.GONE

        toolbar.findViewById<TextView>(R.id.cartSelectedRegion)?.apply {
            // Clears the region name that updateCartTitle set.
            text = null
        }
        //endregion
    }
}


fun CartFragment.showSelectRegionDialog(){
    val ft = parentFragmentManager.beginTransaction()
    // The dialog gets the current location and this fragment.
    val dialog = SelectRegionDialogFragment(viewModel.selectedLocation, this)
    clearup()
    dialog.show(ft, "dialog")
}

/**
 * Suggests the store names used before, which load with each cart, so this runs after every
 * load. The name is saved when the field loses focus.
 */
fun CartFragment.setupAutoCompleteOnStoreName() {
    val storeName = binding.storeName
    storeName.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, viewModel.storeNames))

    // Hide soft keyboard
    storeName.setOnItemClickListener { _, _, _, _ ->
        storeName.hideKeyboard()
    }

    storeName.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            // Holding the focused field lets clearStoreNameEditText later hide the keyboard and
            // trigger the save.
            storeNameEditText = storeName
        } else {
            // Losing focus saves the text as typed, including an empty string, and then logs the
            // store event.
            viewModel.updateStoreName(storeName.text.toString())
            logStoreEvent()
        }
    }
}

/**
 * Does nothing unless the store name is being edited. Dropping the reference afterwards makes
 * repeated calls harmless.
 */
fun CartFragment.clearStoreNameEditText() {
    storeNameEditText?.let {
        Timber.d("CartFragment.clearStoreNameEditText()")
        val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
        // Losing focus saves the name.
        it.clearFocus()
        storeNameEditText = null
    }
}
