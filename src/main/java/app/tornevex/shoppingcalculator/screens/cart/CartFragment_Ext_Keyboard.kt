/*
 * Detects when the soft keyboard is shown or hidden by watching global layout passes of the
 * activity's content root. Each pass compares the window height with the visible frame. A single
 * top-level listener holds the state, and all CartFragment instances share it. The set function
 * attaches it and the remove function detaches it.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver


import timber.log.Timber

// To detect keyboard show/hide
var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

// To detect keyboard is active: should check after the keyboard is displayed
fun CartFragment.setKeyboardVisibilityListener(onKeyboardVisibilityListener: OnKeyboardVisibilityListener) {
    Timber.d("setKeyboardVisibilityListener()")

    // The remove function repeats the same lookup so that it detaches from this same view tree.
    val parentView = activity!!.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    // Only one listener is held here: calling set again first detaches the one set before.
    globalLayoutListener?.let { parentView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    globalLayoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
        // This starts as false, so the first pass reports a change only if the keyboard is already
        // up.
        private var alreadyOpen = false
        private val defaultKeyboardHeightDP = 100   // default keyboard height
        // The threshold is 100dp, plus 48 on Lollipop and later, giving 148dp. At a density of 2.0
        // that is 296px.
        private val EstimatedKeyboardDP = defaultKeyboardHeightDP + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0
        private val rect = Rect()

        override fun onGlobalLayout() {
            Timber.d("onGlobalLayout()")

            val estimatedKeyboardHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    EstimatedKeyboardDP.toFloat(), parentView.resources.displayMetrics)
            parentView.getWindowVisibleDisplayFrame(rect)
            // For example, a root 1920 tall with a visible frame from 0 to 1100 gives 820, which
            // is at least 296, so the keyboard counts as shown.
            val heightDiff = parentView.rootView.height - (rect.bottom - rect.top)
            val isShown = heightDiff >= estimatedKeyboardHeight
            Timber.d("estimatedKeyboardHeight = $estimatedKeyboardHeight")
            Timber.d("heightDiff = $heightDiff")
            // Only changes are reported; repeated layout passes in the same state are ignored.
            if (isShown == alreadyOpen) {
                return
            }
            alreadyOpen = isShown
            onKeyboardVisibilityListener.onVisibilityChanged(isShown, heightDiff.toFloat())
        }
    }
    parentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
}

fun CartFragment.removeKeyboardVisibilityListener() {
    Timber.d("removeKeyboardVisibilityListener()")

    val parentView = activity!!.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    parentView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    globalLayoutListener = null
}
