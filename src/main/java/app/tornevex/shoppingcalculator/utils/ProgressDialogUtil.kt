/*
 * Shows a progress dialog that outside touches don't close, and closes it automatically after five
 * seconds. showProgressDialog shows it and starts a one-shot CountDownTimer whose finish calls
 * dismiss; a caller may dismiss earlier, and the timer's later call then does nothing because the
 * dialog is no longer showing.
 */
package app.tornevex.shoppingcalculator.utils

import android.app.AlertDialog
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import app.tornevex.shoppingcalculator.R
import timber.log.Timber

object ProgressDialogUtil {
    private const val WAIT_TIME: Long = 5000

    fun showProgressDialog(context: Context): AlertDialog {
        val progressDialog = AlertDialog.Builder(context, R.style.CustomProgressDialog).create()

        val inflater = LayoutInflater.from(context)
        val viewProgress = inflater.inflate(R.layout.custom_progress_dialog_view, null)

        // Zero view spacing on all four sides lets the custom layout fill the dialog.
        progressDialog.setView(viewProgress, 0, 0, 0, 0)
        // not dismissed by touching outside the dialog
        progressDialog.setCanceledOnTouchOutside(false)

        progressDialog.show()
        Timber.d("ProgressDialogUtil: showing, ${progressDialog.hashCode()}")
        startTimer(progressDialog)

        return progressDialog
    }

    private fun startTimer(progressDialog: AlertDialog) {
        if (progressDialog.isShowing) {
            // The interval equals the total time, so the empty onTick does no work and only
            // onFinish acts, after 5000 ms.
            object : CountDownTimer(WAIT_TIME, WAIT_TIME) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    Timber.d("ProgressDialogUtil: dismiss after ${WAIT_TIME}ms, ${progressDialog.hashCode()}")
                    dismiss(progressDialog)
                }
            }.start()
        }
    }

    fun dismiss(progressDialog: AlertDialog?) {
        if (progressDialog != null) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
                Timber.d("ProgressDialogUtil: Dismissed, ${progressDialog.hashCode()}")
            }
        }
    }
}
