/*
 * Forwards a tap on the image viewer's pick-photo button to the viewer's listener, then closes the
 * viewer.
 */
package app.tornevex.shoppingcalculator.screens.cart.dialog

import android.view.View

internal class PickPhotoClickListener(private val fragment: ViewImageDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.listener.onPickPhoto()
        fragment.dismiss()
    }
}
