/*
 * Measures the soft keyboard's height by showing an invisible popup that is full height, zero
 * width and in adjust-resize mode, so its visible display frame shrinks when the keyboard opens.
 * On each layout pass, onGlobalLayout compares the frame's bottom with the largest bottom seen so
 * far and reports the difference to the listener only when it has changed. start defers showing
 * the popup to the decor view's queue, and close clears the listener before dismissing.
 */
package app.tornevex.shoppingcalculator.screens.cart.keyboard

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import timber.log.Timber

class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(),
    ViewTreeObserver.OnGlobalLayoutListener {

    private var listener: KeyboardListener? = null
    private var cachedHeight = 0
    /**
     * Largest visible-frame bottom seen so far, taken as the keyboard-closed baseline; for
     * example, bottoms of 2000 and then 1200 give a height of 800.
     */
    private var heightMax = 0

    private val rootView = View(activity)

    init {
        Timber.d("KeyboardHeightProvider.init()")
        contentView = rootView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Zero width keeps the popup from taking visible area, while full height lets
        // adjust-resize shrink it with the keyboard.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT

        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
    }

    fun start() {
        Timber.d("KeyboardHeightProvider.start()")
        if (isShowing) {
            return
        }
        val view = activity.window.decorView
        // Posted so the popup is shown after the decor view's pending work, once it can host an
        // attached window.
        view.post { showAtLocation(view, Gravity.NO_GRAVITY, 0, 0) }
    }

    fun close() {
        Timber.d("KeyboardHeightProvider.close()")
        this.listener = null
        this.dismiss()
    }

    fun setListener(listener: KeyboardListener) {
        Timber.d("KeyboardHeightProvider.setListener()")
        this.listener = listener
    }

    fun isKeyboardShown() : Boolean {
       // cachedHeight only changes in isDuplicatedCall, which runs only while a listener is set,
       // so this stays false before setListener or after close.
       return cachedHeight > 0
    }

    override fun onGlobalLayout() {
        Timber.d("KeyboardHeightProvider.onGlobalLayout()")
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)

        if (rect.bottom > heightMax)
            heightMax = rect.bottom

        val height = heightMax - rect.bottom
        // isDuplicatedCall also stores the new height, so each distinct height reaches the
        // listener once.
        if(listener != null && !isDuplicatedCall(height))
            listener?.onHeightChanged(height)
    }

    private fun isDuplicatedCall(height: Int): Boolean {
        var isDuplicated = true
        if(cachedHeight != height) {
            Timber.d("KeyboardHeightProvider.isDuplicatedCall(): No - cachedHeight = $cachedHeight, height = $height")
            cachedHeight = height
            isDuplicated = false
        } else
            Timber.d("KeyboardHeightProvider.isDuplicatedCall(): Yes - cachedHeight = $cachedHeight, height = $height")

        return isDuplicated
    }
}
