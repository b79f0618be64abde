/*
 * Holds the ad-consent and ads-free state for the UI as LiveData fields. The values come from the
 * app repository's config rows and from the consent SDK's ConsentInformation singleton. Check
 * methods read a stored flag or the SDK and publish the result. updateAdsConsent writes the user's
 * choice, held in consentStatusSelected, back to both the SDK and the repository, then signals
 * canLoadAdMob. resetAdsConsent clears the SDK state and the stored flag, and initialize swaps in
 * new LiveData objects, so observers must attach again after a reset.
 */
package app.tornevex.shoppingcalculator

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.utils.Constants
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.DebugGeography
import java.util.Calendar
import kotlinx.coroutines.launch
import timber.log.Timber

class AdsConsentViewModel(private val app: Application) : AndroidViewModel(app) {

    /**
     * The cast assumes the Application is MainApplication; any other Application class throws
     * ClassCastException when the view model is constructed.
     */
    val appRepo: AppRepository = (app as MainApplication).appRepository

    init {
        Timber.d("init()")
        initialize()
    }

    var canLoadAdMob= MutableLiveData<Boolean>()
    var adsFree = MutableLiveData<Boolean>()
    var consentStatus = MutableLiveData<Constants.ConsentStatus>()
    var consentStatusUpdate = MutableLiveData<String>()
    var isEuUser = MutableLiveData<Boolean>()
    var consentStatusSelected = MutableLiveData<String>()
    var adsConsentDetermined = MutableLiveData<Boolean>()
    var readyToShowTutorialForNonEuUser = MutableLiveData<Boolean>()

    // readyToShowTutorialForNonEuUser is not reset here
    fun initialize() {
        // These are new instances rather than cleared values, so observers still attached to the
        // old objects get no further updates and callers need to observe the fields again after
        // this runs.
        canLoadAdMob= MutableLiveData<Boolean>()    // reset values when the user changes Ads Consent
        adsFree = MutableLiveData<Boolean>()
        consentStatus = MutableLiveData<Constants.ConsentStatus>()
        consentStatusUpdate = MutableLiveData<String>()
        isEuUser = MutableLiveData<Boolean>()
        consentStatusSelected = MutableLiveData<String>()
        adsConsentDetermined = MutableLiveData<Boolean>()
    }


    fun checkAdsFree() {    // launch new coroutine to avoid blocking UI thread
        viewModelScope.launch {
            // The config row is keyed by the remove-ads product id; with no row, adsFree is false.
            val iapConfig = appRepo.getConfigByKey(Constants.IapProductId.REMOVE_ADS.productId)
            if (iapConfig == null)
                adsFree.value = false
            else {
                Timber.d("checkAdsFree: " + iapConfig.value)
                // This is an exact, case-sensitive match, so a stored "True" gives false, unlike
                // the lowercased ADS_NPA check in checkConsentStatus.
                adsFree.value = iapConfig.value == "true"
            }
            Timber.d("adsFree.value = ${adsFree.value}")
        }
    }

    fun checkConsentStatus() {     // launch new coroutine to avoid blocking UI thread
        Timber.d("checkConsentStatus")
        viewModelScope.launch {
            // No row gives UNKNOWN; otherwise the value is compared case-insensitively, so "TRUE"
            // gives NPA and any other text, such as "false" or "yes", gives PA.
            val serveNonPersonalizedAds= appRepo.getConfigByKey(Constants.ADS_NPA)
            if (serveNonPersonalizedAds==null)
                consentStatus.value = Constants.ConsentStatus.UNKNOWN
            else
                if (serveNonPersonalizedAds.value.lowercase()=="true")
                    consentStatus.value= Constants.ConsentStatus.NPA  // Set user's current status for GDPR Ads consent
                else
                    consentStatus.value= Constants.ConsentStatus.PA
        }
    }

    fun requestConsentStatusUpdate() {
        ConsentInformation.getInstance(app.applicationContext).requestConsentInfoUpdate(
            listOf(app.resources.getString(R.string.admob_publisher_id)).toTypedArray(),
            object : ConsentInfoUpdateListener {

                // Maps the SDK status to the matching Constants status string; a null status falls
                // to the else branch and leaves consentStatusUpdate unchanged.
                override fun onConsentInfoUpdated(consentStatus: com.google.ads.consent.ConsentStatus?) {
                    Timber.d("onConsentInfoUpdated, consentStatus=$consentStatus")
                    when (consentStatus) {
                        com.google.ads.consent.ConsentStatus.NON_PERSONALIZED ->
                            consentStatusUpdate.value =  Constants.ConsentStatus.NPA.status
                        com.google.ads.consent.ConsentStatus.PERSONALIZED ->
                            consentStatusUpdate.value = Constants.ConsentStatus.PA.status
                        com.google.ads.consent.ConsentStatus.UNKNOWN ->
                            consentStatusUpdate.value = Constants.ConsentStatus.UNKNOWN.status
                        else -> {
                            // do nothing
                        }
                    }
                }

                override fun onFailedToUpdateConsentInfo(reason: String?) {
                    Timber.d("onFailedToUpdateConsentInfo, reason=$reason")
                    // A failed update is reported the same way as an UNKNOWN status from the SDK.
                    consentStatusUpdate.value =  Constants.ConsentStatus.UNKNOWN.status
                }
            }
        )
    }

    fun checkEuUser() {
        // This is a synchronous read of the SDK's location flag, which is also true when the
        // location is unknown.
        isEuUser.value = ConsentInformation.getInstance(app.applicationContext).isRequestLocationInEeaOrUnknown
        Timber.d("isEuUser.value = ${isEuUser.value}")
    }

    fun setEeaUser(eeaUser: Boolean) {
        if (eeaUser)
            // The debug geography overrides the detected location for later consent info updates.
            ConsentInformation.getInstance(app.applicationContext).debugGeography = DebugGeography.DEBUG_GEOGRAPHY_EEA
        else
            ConsentInformation.getInstance(app.applicationContext).debugGeography = DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA
    }


    fun resetAdsConsent() {
        ConsentInformation.getInstance(app.applicationContext).reset()
        // The delete runs in a coroutine, so initialize() below can replace the LiveData fields
        // before the row is gone.
        viewModelScope.launch {
           appRepo.deleteConfigByKey(Constants.ADS_NPA)
        }

        initialize()    // reset values
    }

    fun updateAdsConsent() {
        // Update the consent status in ConsentInformation; other selections leave it unchanged
        val consentInformation = ConsentInformation.getInstance(app.applicationContext)
        // Status strings are compared; a selection that is null or neither NPA nor PA leaves the
        // SDK status as it was.
        if (consentStatusSelected.value == Constants.ConsentStatus.NPA.status)
            consentInformation.consentStatus = com.google.ads.consent.ConsentStatus.NON_PERSONALIZED
        else if (consentStatusSelected.value == Constants.ConsentStatus.PA.status)
            consentInformation.consentStatus = com.google.ads.consent.ConsentStatus.PERSONALIZED

        // "serveNonPersonalizedAds" is true only if the user has selected NPA
        viewModelScope.launch {
           // Only NPA stores "true". For example, an UNKNOWN selection writes "false", and
           // checkConsentStatus then reports PA.
           appRepo.createConfig( ConfigEntity(key = Constants.ADS_NPA, value = (consentStatusSelected.value== Constants.ConsentStatus.NPA.status).toString(), lastUpdate = Calendar.getInstance()))
        }

        // This is set at once, without waiting for the config write above to finish.
        canLoadAdMob.value=true // notify Activity
    }

}
