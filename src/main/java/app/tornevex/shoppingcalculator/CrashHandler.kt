package app.tornevex.shoppingcalculator

import android.content.Context
import timber.log.Timber

/**
 * Default uncaught exception handler: logs the crash, then hands it on to the handler that was
 * installed before, which ends the process.
 */
class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Timber.e(throwable, "Uncaught exception in ${thread.name} of ${context.packageName}")
        previousHandler?.uncaughtException(thread, throwable)
    }
}
