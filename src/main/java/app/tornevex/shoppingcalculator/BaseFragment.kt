package app.tornevex.shoppingcalculator

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.tornevex.shoppingcalculator.extensions.hideKeyboard
import app.tornevex.shoppingcalculator.extensions.reloadAdMob
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

/**
 * Base of the app's screens: logs the screen by its name, reloads the banner on resume and hides
 * the keyboard when the view goes.
 */
abstract class BaseFragment : Fragment() {
    val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    private var hideKeyboard = true
    private var reloadAdMobOnResume = true

    open fun getFragmentName(): String? = javaClass.simpleName

    fun setHideKeyboard(hideKeyboard: Boolean) {
        this.hideKeyboard = hideKeyboard
    }

    // Skips the next resume's banner reload only, e.g. when coming back from the camera
    fun setReloadAdMobOnResume(reloadAdMobOnResume: Boolean) {
        this.reloadAdMobOnResume = reloadAdMobOnResume
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume(): ${getFragmentName()}")
        val bundle = Bundle()
        bundle.putString("screen_name", getFragmentName())
        firebaseAnalytics.logEvent("screen_view", bundle)
        if (reloadAdMobOnResume) reloadAdMob() else reloadAdMobOnResume = true
    }

    override fun onDestroyView() {
        if (hideKeyboard) view?.hideKeyboard()
        super.onDestroyView()
    }
}
