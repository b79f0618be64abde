package app.tornevex.shoppingcalculator.screens.about

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ShareCompat
import androidx.databinding.DataBindingUtil

import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.BuildConfig
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentAboutBinding
import app.tornevex.shoppingcalculator.utils.DateUtil
import app.tornevex.shoppingcalculator.utils.ImageUtil

class AboutFragment : BaseFragment() {
    companion object {
        /**
         * The two page addresses below are built by appending file names to the shared root, so
         * changing the root moves both pages.
         */
        private val APP_ID = "YOUR_APP_ID"
        private val SUPPORT_EMAIL = "support@shopcalc-vendor.example"
        private val PRODUCT_ROOT = "https://www.shopcalc-vendor.example/SimpleShoppingCalc/"
        private val PRIVACY_POLICY = PRODUCT_ROOT + "privacy_policy.html"
        private val DISCLAIMER = PRODUCT_ROOT + "disclaimer.html"
        /**
         * This pattern has one %s slot, filled with the app id; it serves both as the web fallback
         * when rating and as the shared text.
         */
        private val STORE_PAGE = "http://play.google.com/store/apps/details?id=%s"
    }

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAboutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_about, container, false)
        showRoundedLogo()
        showVersion()

        binding.contactUs.setOnClickListener { contactUs() }
        binding.privacy.setOnClickListener { privacy() }
        binding.disclaimer.setOnClickListener { disclaimer() }
        binding.rateApp.setOnClickListener { rateApp() }
        binding.shareApp.setOnClickListener { shareApp() }
        showCopyright()

        return binding.root
    }

    private fun showRoundedLogo() {
        binding.logo.setImageDrawable(ImageUtil.getRoundedBitmapDrawabe(R.drawable.logo))
    }

    private fun showVersion() {
        binding.appVersion.text = String.format(
            resources.getString(R.string.app_version_text, BuildConfig.VERSION_NAME))
    }

    private fun showCopyright() {
        // The year is read only when the view is created, so the text keeps that year until the
        // view is rebuilt.
        val yearStr = DateUtil.getCurrentYear()
        binding.copyright.text = String.format(
            resources.getString(R.string.copyright, yearStr))
    }

    private fun contactUs() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(String.format("mailto:%s", SUPPORT_EMAIL))
        }
        startActivity(intent)
    }

    private fun privacy() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY)))
    }

    private fun disclaimer() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(DISCLAIMER)))
    }

    private fun rateApp() {
        val uri = Uri.parse(String.format("market://details?id=%s", APP_ID))
        // With no installed app for the market scheme, the store's web page is opened instead.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(String.format(STORE_PAGE, APP_ID))))
        }
    }

    private fun shareApp() {
        // The chooser lets the user pick the target app, and the shared text holds only the store
        // page link, with no subject set.
        ShareCompat.IntentBuilder.from(requireActivity())
            .setType("text/plain")
            .setText(String.format(STORE_PAGE, APP_ID))
            .startChooser()
    }
    /**
     * Returns a fixed name for the base class to use.
     */
    override fun getFragmentName() = "AboutFragment"
}
