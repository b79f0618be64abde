/*
 * Shows a non-cancelable busy indicator with a transparent background and a light dim, optionally
 * placed at given window coordinates. The companion show builds and configures the fragment and
 * shows it under a fixed tag. The block overload shows it, runs the block on the calling thread
 * and then dismisses it. Dismissal ignores saved state.
 */
package app.tornevex.shoppingcalculator.screens.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.tornevex.shoppingcalculator.R

class BusyDialogFragment : DialogFragment() {

    /**
     * Applied to the window's x and y in onStart; null keeps the window's default placement.
     */
    private var showPosX: Int? = null
    private var showPosY: Int? = null

    companion object {

        private const val FRAGMENT_TAG = "busy"

        fun newInstance(): BusyDialogFragment {
            return BusyDialogFragment()
        }

        fun show(supportFragmentManager: FragmentManager,
                 posX: Int? = null,
                 posY: Int? = null
        ): BusyDialogFragment {
            val busyFragment = newInstance()
            posX?.run { busyFragment.showPosX = posX }
            posY?.run { busyFragment.showPosY = posY }
            busyFragment.isCancelable = false
            busyFragment.show(supportFragmentManager, FRAGMENT_TAG)
            return busyFragment
        }

        /**
         * The show transaction is committed asynchronously, so a short block may finish before the
         * dialog ever appears.
         */
        fun <R> show(fragmentManager: FragmentManager, block: () -> R): R {
            val busyFragment = show(fragmentManager)
            val result = block()
            busyFragment.dismiss()
            return result
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return requireActivity().layoutInflater.inflate(R.layout.dialog_fragment_busy, container)
    }

    override fun onStart() {
        super.onStart()

        val window = dialog?.window
        val windowParameters = window?.attributes
        windowParameters?.run {
            dimAmount = 0.1f
            // Copies the optional position into the window attributes before they are reapplied.
            showPosX?.run { x = showPosX as Int }
            showPosY?.run { y = showPosY as Int }
            window.setAttributes(this)
        }
    }

    /**
     * Allowing state loss keeps dismissal from throwing after the host has saved its state.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }
}
