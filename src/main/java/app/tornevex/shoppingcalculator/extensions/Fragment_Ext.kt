/*
 * Extension functions let a fragment hosted by MainActivity run the ad-consent flow on the
 * activity's shared view model, place a banner ad and check connectivity. setupAdMobObservers
 * chains one-shot observers in a fixed order: stored consent status, then the consent SDK update,
 * then the EU check. Each observer either starts the next step or sets canLoadAdMob and
 * adsConsentDetermined. loadAdMob initializes the view model, wires that chain and waits for
 * canLoadAdMob before creating a tagged banner, which the lookup and reload helpers later find by
 * its tag. Choices made in the consent form land in consentStatusSelected, which buildAdRequest
 * reads to decide on non-personalized ads.
 */
package app.tornevex.shoppingcalculator.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.utils.AdMobUtil
import app.tornevex.shoppingcalculator.utils.Constants
import app.tornevex.shoppingcalculator.utils.LocaleManager
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.net.URL
import timber.log.Timber

/**
 * The tag is how isAdMobLoaded, getAdMobView and both reloadAdMob overloads find the banner, so no
 * reference to the AdView is kept anywhere.
 */
private const val TAG_ADMOB_BANNER = "AdMobBannerView"

/**
 * For ad-free users only adsConsentDetermined is set; canLoadAdMob is never set, so loadAdMob
 * never creates a banner for them.
 */
fun Fragment.setupAdMobObservers(showConsentForm: Boolean = false) {
    val viewModel = (activity as MainActivity).viewModel

    if (MainApplication.instance.adsFree) {
        viewModel.adsConsentDetermined.value = true
        return
    }

    // Each observer below removes itself on its first value, so each step of the chain reacts at
    // most once per view lifecycle.
    viewModel.checkConsentStatus()
    viewModel.consentStatus.observe(viewLifecycleOwner, object: Observer<Constants.ConsentStatus> {
        override fun onChanged(consentStatus: Constants.ConsentStatus) {
            Timber.d("processAds consentStatus ${consentStatus.status}")
            viewModel.consentStatus.removeObservers(this@setupAdMobObservers.viewLifecycleOwner)
            // A stored UNKNOWN falls through to asking the consent SDK; any other stored value,
            // such as PA or NPA, ends the chain and allows ads.
            if (consentStatus == Constants.ConsentStatus.UNKNOWN) {
                viewModel.requestConsentStatusUpdate()
            } else {
                viewModel.canLoadAdMob.value = true
                viewModel.adsConsentDetermined.value = true
            }
        }
    })
    viewModel.consentStatusUpdate.observe(viewLifecycleOwner, object: Observer<String> {
        override fun onChanged(consentStatusStr: String) {
            Timber.d("processAds consentStatusUpdate $consentStatusStr")
            viewModel.consentStatusUpdate.removeObservers(this@setupAdMobObservers.viewLifecycleOwner)
            // This compares text because consentStatusUpdate carries the status string, not the
            // enum.
            if (consentStatusStr == Constants.ConsentStatus.UNKNOWN.status) {
                viewModel.checkEuUser()
            } else {
                viewModel.canLoadAdMob.value = true
                viewModel.adsConsentDetermined.value = true
            }
        }
    })

    viewModel.isEuUser.observe(viewLifecycleOwner, object: Observer<Boolean> {
        override fun onChanged(isEuUser: Boolean) {
            Timber.d("processAds isEuUser $isEuUser")
            viewModel.isEuUser.removeObservers(this@setupAdMobObservers.viewLifecycleOwner)
            // For an EU user nothing is set unless showConsentForm is true; even then canLoadAdMob
            // stays unset here, and the form's result drives what follows.
            if (isEuUser) {
                if (showConsentForm) {
                    viewModel.adsConsentDetermined.value = true
                    this@setupAdMobObservers.showConsentForm()
                }
            } else {
                viewModel.canLoadAdMob.value = true
                viewModel.adsConsentDetermined.value = true
                // Only the non-EU branch raises readyToShowTutorialForNonEuUser.
                viewModel.readyToShowTutorialForNonEuUser.value = true
            }
        }
    })
}

fun Fragment.loadAdMob(container: ViewGroup,
                       adMobUnitId: String,
                       isRelativeLayout: Boolean = true,
                       showConsentForm: Boolean = false) {
    // Order matters: the view model is initialized before the consent chain starts, and the chain
    // is wired before canLoadAdMob is observed below.
    initAdMobViewModel()
    setupAdMobObservers(showConsentForm)

    val viewModel = (activity as MainActivity).viewModel

    viewModel.canLoadAdMob.observe(viewLifecycleOwner, object: Observer<Boolean> {
        override fun onChanged(canLoadAdMob: Boolean) {
            // The observer is removed on its first value, so at most one AdView is built per view
            // lifecycle, whether that value is true or false.
            viewModel.canLoadAdMob.removeObservers(this@loadAdMob.viewLifecycleOwner)
            if (canLoadAdMob) {
                Timber.d("container: ${container.hashCode()}")
                val adView = AdView(context)
                adView.tag = TAG_ADMOB_BANNER
                adView.adSize = AdSize.BANNER
                adView.adUnitId = AdMobUtil.getUnitId(this@loadAdMob.resources, adMobUnitId)

                // The request reflects whatever consent values the view model holds at this
                // moment.
                val adRequest = buildAdRequest()
                adView.loadAd(adRequest)

                // The banner joins the container only once an ad has loaded; if loading fails,
                // nothing is added.
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        Timber.d("onAdLoaded, adUnitId="+adView.adUnitId)
                        if (isRelativeLayout) {
                            Timber.d("onAdLoaded, isRelativeLayout="+isRelativeLayout)
                            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                            // This pins the banner to the bottom edge of a RelativeLayout
                            // container.
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                            // onAdLoaded fires again after reloadAdMob calls loadAd on the same
                            // view, and this check keeps that view from being added twice.
                            if (this@loadAdMob.getAdMobView(container) == null) {
                                container.addView(adView, params)
                            }
                        } else {
                            Timber.d("onAdLoaded, isRelativeLayout="+isRelativeLayout)
                            if (this@loadAdMob.getAdMobView(container) == null) {
                                container.addView(adView)
                            }
                        }
                    }
                    override fun onAdOpened() {
                        Timber.d("onAdOpened")
                    }
                    override fun onAdClicked() {
                        Timber.d("onAdClicked")
                    }
                    override fun onAdClosed() {
                        Timber.d("onAdClosed")
                    }
                }
            }
        }
    })
}

/**
 * Asks AdMob for non-personalized ads ("npa" = "1") when the consent chain settled on NPA: the
 * stored choice, the consent SDK's status, or the choice just made in the consent form.
 */
private fun Fragment.buildAdRequest(): AdRequest {
    val viewModel = (activity as MainActivity).viewModel
    val builder = AdRequest.Builder()
    if (viewModel.consentStatus.value == Constants.ConsentStatus.NPA
        || viewModel.consentStatusUpdate.value == Constants.ConsentStatus.NPA.status
        || viewModel.consentStatusSelected.value == Constants.ConsentStatus.NPA.status) {
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundleOf("npa" to "1"))
    }
    return builder.build()
}

fun Fragment.initAdMobViewModel() {
    (activity as MainActivity).viewModel.initialize()
}

/**
 * Returns true when any view carrying the banner tag is found in the container.
 */
fun Fragment.isAdMobLoaded(container: ViewGroup): Boolean {
    val adView = container.findViewWithTag<AdView>(TAG_ADMOB_BANNER)
    adView?.let {
        return true
    }
    return false
}

fun Fragment.getAdMobView(container: ViewGroup): AdView? {
    return container.findViewWithTag<AdView>(TAG_ADMOB_BANNER)
}

/**
 * Reloads the existing banner with a freshly built request, so a changed consent value reaches the
 * next ad; does nothing when no banner exists.
 */
fun Fragment.reloadAdMob(container: ViewGroup) {
    val adView = container.findViewWithTag<AdView>(TAG_ADMOB_BANNER)
    adView?.let {
        Timber.d("Reloading AdMob...")
        val adRequest = buildAdRequest()
        adView.loadAd(adRequest)
    }
}

/**
 * Searches the fragment's whole root view instead of a given container; a fragment without a view
 * makes this a no-op.
 */
fun Fragment.reloadAdMob() {
    val adView = this@reloadAdMob.view?.findViewWithTag<AdView>(TAG_ADMOB_BANNER)
    adView?.let {
        Timber.d("Reloading AdMob...")
        val adRequest = buildAdRequest()
        adView.loadAd(adRequest)
    }
}

/**
 * Builds the consent form offering personalized, non-personalized and ad-free options, and maps
 * the user's choice into the view model.
 */
fun Fragment.showConsentForm() {
    val viewModel = (activity as MainActivity).viewModel

    val privacyUrl = URL("https://www.vendor.example/app/privacy_policy.html")
    // lateinit lets the listener call show() on the same form it is attached to.
    lateinit var consentForm: ConsentForm
    consentForm = ConsentForm.Builder(context, privacyUrl)
        .withListener(object : ConsentFormListener() {
            override fun onConsentFormLoaded() {
                Timber.d("onConsentFormLoaded")
                consentForm.show()
            }
            override fun onConsentFormOpened() {
                Timber.d("onConsentFormOpened")
            }
            override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                Timber.d("consentStatus = $consentStatus, userPrefersAdFree = $userPrefersAdFree")
                // The SDK result is mapped to the app's status strings; a null status leaves
                // consentStatusSelected unchanged.
                consentStatus?.let {
                    when (consentStatus) {
                        ConsentStatus.PERSONALIZED -> viewModel.consentStatusSelected.value = Constants.ConsentStatus.PA.status
                        ConsentStatus.NON_PERSONALIZED -> viewModel.consentStatusSelected.value = Constants.ConsentStatus.NPA.status
                        ConsentStatus.UNKNOWN -> viewModel.consentStatusSelected.value = Constants.ConsentStatus.UNKNOWN.status
                    }
                }
                if (userPrefersAdFree == true) {
                    Timber.d("userPrefersAdFree")
                    // Choosing ad-free opens the purchase screen; view!! throws if the fragment
                    // has no view at that point.
                    val navController = Navigation.findNavController(this@showConsentForm.view!!)
                    navController.navigate(R.id.iapFragment)
                }
                // This is read after the mapping above, so a result of UNKNOWN, or a null result
                // with no earlier choice, skips both the consent update and the activity reload.
                val consentStatusSelected = viewModel.consentStatusSelected.value
                if (consentStatusSelected != Constants.ConsentStatus.UNKNOWN.status) {
                    viewModel.updateAdsConsent()
                    (activity as MainActivity).reload()
                }
            }
            override fun onConsentFormError(errorDescription: String) {
                Timber.d("onConsentFormError $errorDescription")
            }
        })
        .withPersonalizedAdsOption()
        .withNonPersonalizedAdsOption()
        .withAdFreeOption()
        .build()
    val languageCode = LocaleManager.getCurrentLanguage(true)
    // The current language picks a localized form page from LOCALIZED_CONSENT_FORM.
    consentForm.load(LOCALIZED_CONSENT_FORM[languageCode])
}

/**
 * Reports true only when the active network uses Wi-Fi, cellular or Ethernet; any other transport
 * counts as offline. context!! throws when the fragment is detached.
 */
fun Fragment.isConnected(): Boolean {
    val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // API 23 and later check NetworkCapabilities; older versions fall back to the NetworkInfo
    // type.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    } else {
        connectivityManager.activeNetworkInfo?.run {
            return when (type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }
    // Reached on older versions when there is no active network info.
    return false
}

/**
 * Maps each supported language code to the consent form page loaded for it.
 */
private val LOCALIZED_CONSENT_FORM = mapOf(
    LocaleManager.LANGUAGE_EN to "consentform_en.html",
    LocaleManager.LANGUAGE_TC to "consentform_zh-Hant.html",
    LocaleManager.LANGUAGE_SC to "consentform_zh-Hans.html",
    LocaleManager.LANGUAGE_ES to "consentform_es.html",
    LocaleManager.LANGUAGE_FR to "consentform_fr.html",
    LocaleManager.LANGUAGE_DE to "consentform_de.html",
    LocaleManager.LANGUAGE_PT to "consentform_pt.html",
    LocaleManager.LANGUAGE_RU to "consentform_ru.html",
    LocaleManager.LANGUAGE_JP to "consentform_ja.html",
    LocaleManager.LANGUAGE_KO to "consentform_ko.html"
)
