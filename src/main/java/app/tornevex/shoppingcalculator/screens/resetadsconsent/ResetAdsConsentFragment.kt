/*
 * Shows which ad consent is stored and lets the user reset it. The fragment binds its layout to
 * ResetAdsConsentViewModel and asks it to load the consent label. The reset button calls the view
 * model, and the fragment watches actionCompleted to reload MainActivity once the reset finishes.
 */
package app.tornevex.shoppingcalculator.screens.resetadsconsent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentResetAdsConsentBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob

/**
 * Reset Ads Consent Fragment
 */
class ResetAdsConsentFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        val binding = DataBindingUtil.inflate<FragmentResetAdsConsentBinding>(
            inflater, R.layout.fragment_reset_ads_consent, container, false
        )

        val viewModel = ViewModelProvider(this).get(ResetAdsConsentViewModel::class.java)

        // Setting the lifecycle owner lets the layout's bindings follow the view model's LiveData,
        // such as currentAdsConsent.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // The label is filled in asynchronously, so the bound text appears only once the
        // repository lookup returns.
        viewModel.getCurrentAdsConsent(requireContext())

        binding.reset.setOnClickListener {
            viewModel.resetAdsConsent()
        }

        viewModel.actionCompleted.observe(viewLifecycleOwner, Observer {
            if (it) {
                // The flag is cleared before the reload, so a true value redelivered to a later
                // observer does not trigger a second reload.
                viewModel.resetActionCompleted()
                (activity as MainActivity).reload()
            }
        })

        loadAdMob(binding.contentFrame, resources.getString(R.string.admob_unit_id_setting))

        return binding.root
    }
}
