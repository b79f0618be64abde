/*
 * Reads the stored non-personalized-ads setting and turns it into a label, and resets consent.
 * getCurrentAdsConsent fills currentAdsConsent from the repository entry under Constants.ADS_NPA.
 * resetAdsConsent clears the consent SDK state, deletes that entry and then sets actionCompleted
 * to true. The observer should then call resetActionCompleted to return the flag to false.
 */
package app.tornevex.shoppingcalculator.screens.resetadsconsent

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.utils.Constants
import com.google.ads.consent.ConsentInformation
import kotlinx.coroutines.launch

/**
 * Reset Ads Consent View Model
 */
class ResetAdsConsentViewModel(val app: Application) : AndroidViewModel(app) {
    /**
     * The cast requires the running Application to be MainApplication, or construction throws.
     */
    val appRepo: AppRepository = (app as MainApplication).appRepository

    private val _currentAdsConsent = MutableLiveData<String>()
    val currentAdsConsent: LiveData<String>
        get() = _currentAdsConsent

    /**
     * Starts as false, so observers see no completion until a reset has run.
     */
    private val _actionCompleted = MutableLiveData<Boolean>().apply { value = false }
    val actionCompleted: LiveData<Boolean>
        get() = _actionCompleted

    fun resetActionCompleted() {
        _actionCompleted.value = false
    }

    fun getCurrentAdsConsent(context: Context) {
        val resources = context.resources
        viewModelScope.launch {
            val config = appRepo.getConfigByKey(Constants.ADS_NPA)
            val textFormat = resources.getString(R.string.current_ads_consent)
            // If no entry exists, currentAdsConsent is never given a value.
            if (config != null) {
                // The comparison ignores case, so "TRUE" selects the non-personalized text and any
                // other value, such as "false" or "yes", selects the personalized text.
                val value = if (config.value.lowercase() == "true") {
                    resources.getString(R.string.ads_consent_npa)
                } else {
                    resources.getString(R.string.ads_consent_pa)
                }
                if (value != null) {
                    _currentAdsConsent.value = String.format(textFormat, value)
                }
            }
        }
    }

    fun resetAdsConsent() {
        val consentInformation = ConsentInformation.getInstance(app.baseContext)
        consentInformation.reset()
        viewModelScope.launch {
            appRepo.deleteConfigByKey(Constants.ADS_NPA)
            // Because this runs after the delete is awaited, observers only see true once the
            // entry is gone.
            _actionCompleted.value = true
        }
    }
}
