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
import app.tornevex.shoppingcalculator.database.Config
import app.tornevex.shoppingcalculator.database.IapPurchase
import app.tornevex.shoppingcalculator.databinding.FragmentAdminBinding
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.Constants
import app.tornevex.shoppingcalculator.utils.DataUtil
import app.tornevex.shoppingcalculator.utils.ExchangeRateService

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

import timber.log.Timber

import uk.co.deanwild.materialshowcaseview.PrefsManager

class AdminFragment : Fragment(), PurchasesUpdatedListener {

    lateinit var billingClient: BillingClient
    var consumeCompleted = MutableLiveData<Boolean>()

    val skuList = listOf(
        Constants.IapProductId.REMOVE_ADS.productId,
        Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
        Constants.IapProductId.UNLOCK_ALL_FEATURES.productId,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentAdminBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_admin, container, false
        )
        // This cast requires the host activity to be MainActivity. The view model is the
        // activity's instance, so changes here are seen there.
        val viewModel = (lifecycleActivity as MainActivity).viewModel // share view model with main activity

        binding.crashHandler.setOnClickListener {
            // The integer division throws ArithmeticException when tapped, crashing the app on
            // purpose. The annotation only silences the compile-time warning.
            @Suppress("DIVISION_BY_ZERO")
            val crash: Int = 1 / 0
        }

        binding.resetShowcase.setOnClickListener {
            resetShowcase()
        }

        // The reload makes the activity re-read the changed data.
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
            resetAdsNpaToTrue()
        }

        binding.resetAdsNpaToFalse.setOnClickListener {
            resetAdsNpaToFalse()
        }

        binding.removeAdsNpa.setOnClickListener {
            removeAdsNpa(viewModel)
        }

        // Only the shared view model flag is changed here, nothing is persisted. The reload lets
        // the screens pick up the new region.
        binding.setEeaRegion.setOnClickListener {
            viewModel.eeaUser = true
            (context as MainActivity).reload()
        }

        binding.setNonEeaRegion.setOnClickListener {
            viewModel.eeaUser = false
            (context as MainActivity).reload()
        }

        binding.fetchExchangeRate.setOnClickListener {
            getExchangeRate()
        }

        binding.undoPurchases.setOnClickListener {
            undoIapPurchses()
        }

        binding.unlockRemoveAds.setOnClickListener {
            unlockRemoveAds()
        }

        binding.unlockUnlimitedShoppingRegions.setOnClickListener {
            unlockUnlimitedShoppingRegions()
        }

        binding.unlockAllFeatures.setOnClickListener {
            unlockAllFeatures()
        }

        binding.undoUnlockRemoveAds.setOnClickListener {
            undoUnlockRemoveAds()
        }

        binding.undoUnlockUnlimitedShoppingRegions.setOnClickListener {
            undoUnlockUnlimitedShoppingRegions()
        }

        binding.undoUnlockAllFeatures.setOnClickListener {
            undoUnlockAllFeatures()
        }

        setupObservers()

        return binding.root
    }

    private fun setupObservers() {

        consumeCompleted.observe(viewLifecycleOwner, { completed ->
            runBlocking {
                when {
                    !completed -> {
                        return@runBlocking
                    }
                    completed -> {

                    }
                }
            }
        })
    }

    private fun resetAdsNpaToTrue() {
        runBlocking {
            // GlobalScope.async runs the repository write off the calling thread. The enclosing
            // runBlocking holds the calling thread until await returns, so the toast and reload
            // happen after the write.
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // This stores a Config row with serveNonPersonalizedAds set to true.
                val config = Config().apply {
                    this.initializeServeNonPersonalizedAds(true)
                }
                appRepository.insertConfig(config)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, "ResetAdsNpaToTrue")
        }
    }

    private fun resetAdsNpaToFalse() {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // Same as above, but stores false.
                val config = Config().apply {
                    this.initializeServeNonPersonalizedAds(false)
                }
                appRepository.insertConfig(config)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, "ResetAdsNpaToFalse")
        }
    }

    private fun removeAdsNpa(viewModel: AdsConsentViewModel) {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // The key string must match the one the Config rows are stored under, or nothing
                // is deleted.
                appRepository.deleteConfigByKey("serveNonPersonalizedAds")
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, "RemoveAdsConsent")

            // The consent state is cleared in the shared view model as well as in Room. The reload
            // then starts from the cleared state.
            viewModel.resetAdsConsent()
            // restart activity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    private fun unlockRemoveAds() {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // This fakes an owned purchase in Room only; Play is not contacted. The row is
                // stored with UNSPECIFIED_STATE, acknowledged and auto-renewing.
                val iapPurchase = IapPurchase().apply {
                    this.initialize(Constants.IapProductId.REMOVE_ADS.productId, Constants.IapPurchaseState.UNSPECIFIED_STATE,
                        Constants.IapAcknowledgementState.ACKNOWLEDGED, Constants.IapAutoRenewing.YES)
                }
                appRepository.insertIapPurchase(iapPurchase)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, getString(R.string.unlock_remove_ads) + " (Admin)")

            // restart MainActivity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    private fun unlockUnlimitedShoppingRegions() {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // Same local-only unlock for UNLIMITED_SHOPPING_REGIONS.
                val iapPurchase = IapPurchase().apply {
                    this.initialize(Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId, Constants.IapPurchaseState.UNSPECIFIED_STATE,
                        Constants.IapAcknowledgementState.ACKNOWLEDGED, Constants.IapAutoRenewing.YES)
                }
                appRepository.insertIapPurchase(iapPurchase)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, getString(R.string.unlock_unlimited_currencies) + " (Admin)")

            // restart MainActivity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    private fun unlockAllFeatures() {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // Same local-only unlock for UNLOCK_ALL_FEATURES.
                val iapPurchase = IapPurchase().apply {
                    this.initialize(Constants.IapProductId.UNLOCK_ALL_FEATURES.productId, Constants.IapPurchaseState.UNSPECIFIED_STATE,
                        Constants.IapAcknowledgementState.ACKNOWLEDGED, Constants.IapAutoRenewing.YES)
                }
                appRepository.insertIapPurchase(iapPurchase)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, getString(R.string.unlock_all_features) + " (Admin)")

            // restart MainActivity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    private fun undoUnlockRemoveAds() {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // This deletes only rows matching this product id with the SUBS type. Rows of the
                // same product stored with another type are kept.
                appRepository.deleteIapPurchasesByProductId(Constants.IapProductId.REMOVE_ADS.productId, Constants.IapProductType.SUBS.type)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, getString(R.string.undo_unlock_remove_ads) + " (Admin)")

            // restart MainActivity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    private fun undoUnlockUnlimitedShoppingRegions() {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // Same delete, scoped to UNLIMITED_SHOPPING_REGIONS and SUBS.
                appRepository.deleteIapPurchasesByProductId(Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId, Constants.IapProductType.SUBS.type)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, getString(R.string.undo_unlock_unlimited_currencies) + " (Admin)")

            // restart MainActivity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    private fun undoUnlockAllFeatures() {
        runBlocking {
            val job = GlobalScope.async {
                // perform long-running operation asynchronously
                val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                // Same delete, scoped to UNLOCK_ALL_FEATURES and SUBS.
                appRepository.deleteIapPurchasesByProductId(Constants.IapProductId.UNLOCK_ALL_FEATURES.productId, Constants.IapProductType.SUBS.type)
            }
            job.await() // wait for async operation to complete

            val context = requireActivity().baseContext
            AppUtil.displayToast(context, getString(R.string.undo_unlock_all_features) + " (Admin)")

            // restart MainActivity to reset state
            (this@AdminFragment.context as MainActivity).reload()
        }
    }

    /**
     * Admin flow that rebuilds the local purchase table from Play history. It connects, takes the
     * first subscription record and all in-app records, consumes that subscription, wipes Room,
     * then re-inserts the records. Nothing changes if setup fails or no subscription is found.
     */
    private fun undoIapPurchses() {

        // A new client is built on every tap. This fragment is its PurchasesUpdatedListener, so
        // updates arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(requireContext()).enablePendingPurchases().setListener(this).build()
        Timber.d("Trying to start a connection...${billingClient.connectionState}")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {

                    // The BillingClient is ready. You can query purchases here.
                    Timber.d("The BillingClient is ready. You can query purchases here")
                    Timber.d("Let's try to query purchases and cancel the earliest live one.")

                    var params = QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()

                    // Get all subscriptions
                    billingClient.queryPurchaseHistoryAsync(params) { queryPurchaseHistoryResult, purchaseHistoryRecordList ->

                        if (queryPurchaseHistoryResult.responseCode == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList!!.isNotEmpty()) {

                            for (purchase in purchaseHistoryRecordList) {
                                Timber.d("Subscription : ${purchase.products}, ${purchase.purchaseToken}, ${purchase.originalJson}")
                            }

                            // Pick the first subscription
                            val firstPurchaseToKill = purchaseHistoryRecordList[0]

                            params = QueryPurchaseHistoryParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()

                            // Get all inaps
                            billingClient.queryPurchaseHistoryAsync(params) { queryPurchaseHistoryResult, purchaseHistoryRecordList ->
                                var hasInaps = true
                                // A failed or null in-app query only clears hasInaps. The
                                // subscription is still consumed and re-inserted, so Room ends up
                                // holding just that one row.
                                if (queryPurchaseHistoryResult.responseCode != BillingClient.BillingResponseCode.OK || purchaseHistoryRecordList == null) {
                                    hasInaps = false
                                    Timber.d("There's no INAP found.")
                                }
                                else {
                                    for (purchase in purchaseHistoryRecordList) {
                                        Timber.d("INAP : ${purchase.products}, ${purchase.purchaseToken}, ${purchase.originalJson}")
                                    }
                                }

                                // Consume the first subscription through Google Play
                                Timber.d("Let's refund the first subscription now.")
                                // Only this one subscription token is consumed; other
                                // subscriptions in the history stay untouched.
                                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(firstPurchaseToKill.purchaseToken)
                                // The result is only logged. The Room rewrite below starts without
                                // waiting for this callback and runs whether or not the consume
                                // succeeds.
                                billingClient.consumeAsync(consumeParams.build()) { billingResult, _ ->
                                    Timber.d("Operation Result: ${billingResult.responseCode}")
                                }

                                // Clear all existing iap purchases, it will wipe all purchases saved on Room
                                runBlocking {
                                    val job = GlobalScope.async {
                                        val appRepository = (requireActivity().application as MainApplication).getAppRepository()
                                        // This runs first so that no earlier rows, including
                                        // manually unlocked ones, survive next to the restored
                                        // set.
                                        appRepository.deleteAllIapPurchases()

                                        // This guard is what makes the !! below hold, since
                                        // hasInaps is true only when the in-app list was non-null.
                                        if (hasInaps) {
                                            // Put all existing inaps and the first subscription purchases back to Room
                                            for (purchase in purchaseHistoryRecordList!!) {
                                                val iapPurchase = JSONObject(purchase.originalJson).run {
                                                    IapPurchase().apply {
                                                        initialize(
                                                            this@run,
                                                            (BillingClient.ProductType.INAPP))
                                                        // The state from the JSON is overwritten, so every
                                                        // restored in-app row is stored as
                                                        // UNSPECIFIED_STATE.
                                                        state = Constants.IapPurchaseState.UNSPECIFIED_STATE.state
                                                    }
                                                }
                                                appRepository.insertIapPurchase(iapPurchase)
                                            }
                                        }

                                        val iapPurchase = JSONObject(firstPurchaseToKill.originalJson).run {
                                            IapPurchase().apply {
                                                initialize(
                                                    this@run,
                                                    BillingClient.ProductType.SUBS)
                                                // The restored subscription is also forced to
                                                // UNSPECIFIED_STATE and marked acknowledged,
                                                // whatever the Play record says.
                                                state = Constants.IapPurchaseState.UNSPECIFIED_STATE.state
                                                acknowledged = Constants.IapAcknowledgementState.ACKNOWLEDGED.state
                                            }
                                        }
                                        appRepository.insertIapPurchase(iapPurchase)
                                    }
                                    job.await() // wait for async operation to complete

                                    val context = requireActivity().baseContext
                                    AppUtil.displayToast(context, getString(R.string.undo_iap_purchases) + " (Admin)")

                                    // restart activity to reset state
                                    (this@AdminFragment.context as MainActivity).reload()

                                }
                            }

                        } else {
                            // There's no subscription found
                            Timber.d("There's no subscription found.")
                        }
                    }

                } else {
                    // Cannot start connection to ask Play for an update on subscription history despite the billing state
                    Timber.d("Failed to setup state listener on $billingResult")
                }
            }

            // This only logs; no reconnect is attempted, and a later tap builds a fresh client.
            override fun onBillingServiceDisconnected() {
                Timber.d("Establish connection with Google Play Failed. Let's try again.")
            }
        })
    }

    /**
     * Required by PurchasesUpdatedListener. It only logs, and the purchase list may be null.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        Timber.d("ResponseCode: ${billingResult.responseCode}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.d("onPurchasesUpdated: ${purchases?.toString()}")
        }
    }

    /**
     * This fetches rates with USD as the base and shows only the HKD entry. The network call runs
     * on the io scheduler, and both toasts run on the main thread.
     */
    private fun getExchangeRate() {
        ExchangeRateService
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

    /**
     * This clears MaterialShowcaseView's stored "already shown" flags so every showcase plays
     * again after the reload.
     */
    private fun resetShowcase() {
        PrefsManager.resetAll(context)
        (context as MainActivity).reload()
    }

}
