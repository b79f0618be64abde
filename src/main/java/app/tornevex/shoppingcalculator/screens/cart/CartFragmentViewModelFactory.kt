/*
 * Supplies the cart screen's ViewModelProvider with a CartFragmentViewModel built on the given
 * application; asking it for any unrelated class throws instead.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds CartFragmentViewModel with the application, which must be MainApplication.
 */
class CartFragmentViewModelFactory(private val app: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype request, such as ViewModel itself, which then
        // receives a cart model.
        if (modelClass.isAssignableFrom(CartFragmentViewModel::class.java)) {
            return CartFragmentViewModel(app) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
