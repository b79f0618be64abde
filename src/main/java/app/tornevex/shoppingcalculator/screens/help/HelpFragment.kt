/*
 * Shows the help screen by inflating its layout and returning the root view, after loading an ad
 * into the content frame with the ad unit id string resource named for settings; the fragment
 * reports its name as a fixed string.
 */
package app.tornevex.shoppingcalculator.screens.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentHelpBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob

class HelpFragment : BaseFragment() {

    override fun getFragmentName(): String {
        return "HelpFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentHelpBinding.inflate(inflater, container, false)
        loadAdMob(binding.contentFrame, resources.getString(R.string.admob_unit_id_setting))
        return binding.root
    }
}
