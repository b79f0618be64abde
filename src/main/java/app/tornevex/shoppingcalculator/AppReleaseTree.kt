package app.tornevex.shoppingcalculator

import timber.log.Timber

class AppReleaseTree: Timber.Tree() {
    /**
     * Final container for what to do when planting a ReleaseTree.
     *
     * Do nothing.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // This prevents logging when release!!
    }
}
