/*
 * Inflates a data-bound admin layout and wires each button to one action: seeding or clearing test
 * and demo data, resetting showcase hints, changing ads-consent config and region, fetching an
 * exchange rate, or granting and revoking unlocks. Most actions end with MainActivity.reload so
 * the other screens read the changed state. The activity is cast to MainActivity for both reload
 * and the shared AdsConsentViewModel, so this fragment only works hosted there. Purchase undo
 * builds a BillingClient on demand, with this fragment as its purchase listener, and its
 * completion reaches the UI through consumeCompleted.
 */
package app.tornevex.shoppingcalculator.screens.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import app.tornevex.shoppingcalculator.AdsConsentViewModel
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentAdminBinding
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.Constants
import app.tornevex.shoppingcalculator.utils.DataUtil
import app.tornevex.shoppingcalculator.utils.ExchangeRateService

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import timber.log.Timber

import uk.co.deanwild.materialshowcaseview.PrefsManager

class AdminFragment : Fragment(), PurchasesUpdatedListener {

    /**
     * Assigned only in undoIapPurchses, so reading it before that button is pressed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    /**
     * Observed with the view lifecycle owner, so a value set while no view is active is delivered
     * as the latest value once observation is active again.
     */
    var consumeCompleted = MutableLiveData<Boolean>()
    // The pending exchange-rate request; disposed with the fragment, so no answer reaches it after.
    private var exchangeRateDisposable: Disposable? = null

    /**
     * Product ids of the three in-app products, in Constants order.
     */
    val skuList = listOf(
        Constants.IapProductId.REMOVE_ADS.productId,
        Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
        Constants.IapProductId.UNLOCK_ALL_FEATURES.productId,
    )

    @OptIn(ExperimentalStdlibApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding: FragmentAdminBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_admin, container, false
        )
        val viewModel = (activity as MainActivity).viewModel // share view model with main activity

        binding.crashHandler.setOnClickListener {
            // The division throws ArithmeticException at run time on each click; the suppression
            // only silences the compile-time warning for the constant division.
            @Suppress("DIVISION_BY_ZERO")
            val crash: Int = 1 / 0
        }

        binding.resetShowcase.setOnClickListener {
            resetShowcase()
        }

        // Each data button changes stored rows through DataUtil and then reloads, so screens
        // already open read the new rows.
        binding.createTestData.setOnClickListener {
            DataUtil.createTestData()
            (context as MainActivity).reload()
        }

        binding.deleteTestData.setOnClickListener {
            DataUtil.deleteTestData()
            (context as MainActivity).reload()
        }

        binding.createDemoData.setOnClickListener {
            DataUtil.createDemoData()
            (context as MainActivity).reload()
        }

        binding.deleteDemoData.setOnClickListener {
            DataUtil.deleteDemoData()
            (context as MainActivity).reload()
        }

        binding.resetAdsNpaToTrue.setOnClickListener {
            // The reset functions are suspend functions; runBlocking lets a plain click listener
            // call them and holds the main thread until they return.
            runBlocking { resetAdsNpaToTrue() }
        }

        binding.resetAdsNpaToFalse.setOnClickListener {
            runBlocking { resetAdsNpaToFalse() }
        }

        binding.removeAdsNpa.setOnClickListener {
            removeAdsNpa(viewModel)
        }

        // Only the consent SDK's debug geography is set here (through the shared view model); no
        // config row is written. The reload lets the screens pick up the new region.
        binding.setEeaRegion.setOnClickListener {
            viewModel.setEeaUser(true)
            (context as MainActivity).reload()
        }

        binding.setNonEeaRegion.setOnClickListener {
            viewModel.setEeaUser(false)
            (context as MainActivity).reload()
        }

        binding.fetchExchangeRate.setOnClickListener {
            getExchangeRate()
        }

        binding.undoPurchases.setOnClickListener {
            undoIapPurchses()
        }

        binding.unlockRemoveAds.setOnClickListener {
            // Inside runBlocking, this is the CoroutineScope, so the fragment is passed as
            // this@AdminFragment.
            runBlocking { UnlockRemoveAdsTask(this@AdminFragment).run() }
        }

        binding.unlockUnlimitedShoppingRegions.setOnClickListener {
            runBlocking { unlockUnlimitedShoppingRegions() }
        }

        binding.unlockAllFeatures.setOnClickListener {
            runBlocking { UnlockAllFeaturesTask(this@AdminFragment).run() }
        }

        binding.undoUnlockRemoveAds.setOnClickListener {
            runBlocking { undoUnlockRemoveAds() }
        }

        binding.undoUnlockUnlimitedShoppingRegions.setOnClickListener {
            runBlocking { UndoUnlockUnlimitedShoppingRegionsTask(this@AdminFragment).run() }
        }

        binding.undoUnlockAllFeatures.setOnClickListener {
            runBlocking { undoUnlockAllFeatures() }
        }

        // Observing here ties each new view to one fresh observer, which is removed when that view
        // is destroyed.
        setupObservers()

        return binding.root
    }

    private fun setupObservers() {

        consumeCompleted.observe(viewLifecycleOwner, ConsumeCompletedObserver(this))
    }

    /**
     * The config row is deleted first and awaited before the consent reset and reload, so the
     * restarted activity cannot read the old ADS_NPA row.
     */
    private fun removeAdsNpa(viewModel: AdsConsentViewModel) {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).appRepository
                appRepository.deleteConfigByKey(Constants.ADS_NPA)
            }
            job.await() // wait for async operation to complete

            // The toast uses the activity's base context.
            val context = requireActivity().baseContext
            AppUtil.displayToast(context, "RemoveAdsConsent")

            viewModel.resetAdsConsent()
            // restart activity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    /**
     * Admin flow that consumes every in-app purchase the store holds for this account.
     * UndoIapBillingStateListener consumes them and then sets consumeCompleted, whose
     * ConsumeCompletedObserver deletes the unlock configs and reloads. Nothing changes if setup
     * fails.
     */
    private fun undoIapPurchses() {

        // setListener(this) routes purchase updates to onPurchasesUpdated; each press builds a new
        // client and replaces the reference.
        billingClient = BillingClient.newBuilder(requireContext()).enablePendingPurchases().setListener(this).build()
        Timber.d("Trying to start a connection...${billingClient.connectionState}")
        // Setup is asynchronous; the result arrives later in UndoIapBillingStateListener, not on
        // this line.
        billingClient.startConnection(UndoIapBillingStateListener(this))
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        Timber.d("ResponseCode: ${billingResult.responseCode}")
        // Only logs; purchases may be null even on OK, hence the safe call.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.d("onPurchasesUpdated: ${purchases?.toString()}")
        }
    }

    private fun getExchangeRate() {
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // the toasts are shown.
        exchangeRateDisposable = ExchangeRateService
            .create()
            .fetchExchangeRate("USD")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    AppUtil.displayToast(requireContext(), result.rates.get("HKD").toString())
                },
                { error ->
                    AppUtil.displayToast(requireContext(), error.message ?: "Unknown Error")
                }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        exchangeRateDisposable?.dispose()
    }

    private fun resetShowcase() {
        // Clears the showcase library's stored seen states, so its hints show again after the
        // reload.
        PrefsManager.resetAll(context)
        (context as MainActivity).reload()
    }

}
