/*
 * Auto-complete field whose drop-down, on Android 9 and later, is capped at 3.4 times the field's
 * height and set so that the keyboard follows the focusable field. On Android 9, the input method
 * mode is set on the private popup through reflection, and any failure is logged and ignored. From
 * Android 10 on, the public property is used. The standard drop-down is then shown.
 */
package app.tornevex.shoppingcalculator.screens.common

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import timber.log.Timber

class CustomAutoCompleteTextView(context: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attrs) {

    override fun showDropDown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // For example, a 100 px field gives a cap of 340 px.
            val maxHeight = (this.height * 3.4).toInt()
            Timber.d("dropDownHeight: $dropDownHeight, maxHeight: $maxHeight")
            // Negative values are the match-parent and wrap-content constants, so they are
            // replaced by the cap as well.
            if (dropDownHeight < 0 || dropDownHeight > maxHeight) {
                dropDownHeight = maxHeight
                scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                // Reflect AutoCompleteTextView and set INPUT_METHOD_FROM_FOCUSABLE on the mPopup
                try {
                    // The private field may be missing or blocked; the catch logs this and leaves
                    // the mode unchanged.
                    val field = AutoCompleteTextView::class.java.getDeclaredField("mPopup")
                    field.isAccessible = true
                    val listPopupWindow = field.get(this) as ListPopupWindow
                    Timber.d("inputMethodMode before override: ${listPopupWindow.inputMethodMode}")
                    listPopupWindow.inputMethodMode =
                        ListPopupWindow.INPUT_METHOD_FROM_FOCUSABLE
                } catch (e: Exception) {
                    Timber.d("Failed to set input method mode, error: $e")
                }
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Timber.d("inputMethodMode before override: $inputMethodMode")
                    // This public setter is only available from API 29.
                    inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
                }
            }
        }
        super.showDropDown()
    }

}
