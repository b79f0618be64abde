/*
 * Timber debug tree that tags each log with the calling file, method and line number, and prefixes
 * every message with a formatted current timestamp.
 */
package app.tornevex.shoppingcalculator

import app.tornevex.shoppingcalculator.utils.DateUtil
import java.util.Date
import timber.log.Timber

class AppDebugTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String? {
        return element.fileName + "|" + element.methodName + "|" + element.lineNumber
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, "[${DateUtil.formatTimestamp(Date())}] $message", t)
    }
}
