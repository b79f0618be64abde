/*
 * Shows the in-app products for sale and lets the user buy them through the Play Billing client.
 * When the device is online, the view model and observers are set up and a billing connection is
 * started. A successful connection asks the view model to init its purchased map, and a non-empty
 * update of that map triggers loadProducts. Product details are queried, marked as purchased from
 * the view model map or the owned-purchase query, and bound to the list, where a click launches
 * the billing flow. Finished purchases come back through onPurchasesUpdated, are acknowledged and
 * reported to the view model, whose purchaseCompleted update reloads the list.
 */
package app.tornevex.shoppingcalculator.screens.iap

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentIapBinding
import app.tornevex.shoppingcalculator.extensions.isConnected
import app.tornevex.shoppingcalculator.utils.Constants
import app.tornevex.shoppingcalculator.utils.ProgressDialogUtil
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONException
import timber.log.Timber

class IapFragment : Fragment(), PurchasesUpdatedListener {
    private lateinit var viewModel: IapViewModel
    /**
     * Set once in onCreateView; when it is false the view model is never created, so no observer
     * or billing call runs and onResume offers only a way back.
     */
    private var isConnected = false
    /**
     * Held from showing the dialog in onPurchasesUpdated until it is dismissed when the view model
     * reports purchaseCompleted.
     */
    private var progressDialog: AlertDialog? = null
    private lateinit var binding: FragmentIapBinding
    private lateinit var billingClient: BillingClient
    /**
     * The three product ids asked for in loadProducts; only details the store returns for these
     * ids become list rows.
     */
    private val skuList = listOf(
        Constants.IapProductId.REMOVE_ADS.productId,
        Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
        Constants.IapProductId.UNLOCK_ALL_FEATURES.productId
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIapBinding.inflate(inflater, container, false)

        // Built on each view creation with this fragment as the purchase listener, so results of
        // launchBillingFlow arrive in onPurchasesUpdated; the connection is ended in onDestroy.
        billingClient = BillingClient.newBuilder(requireContext())
            .enablePendingPurchases()
            .setListener(this)
            .build()

        isConnected = isConnected()
        if (isConnected) {
            // viewModel is lateinit and assigned only here, so this must come before
            // setupObservers and setupBillingClient, which both use it.
            viewModel = ViewModelProvider(this)[IapViewModel::class.java]
            setupObservers()

            binding.products.layoutManager = LinearLayoutManager(context)
            setupBillingClient()
        }

        return binding.root
    }

    private fun setupObservers() {
        // Any non-empty map triggers a full product reload; an empty one is only logged.
        viewModel.purchasedMap.observe(viewLifecycleOwner, object : Observer<Map<String, Boolean>> {
            override fun onChanged(isEmpty: Map<String, Boolean>) {
                Timber.d("isEmpty: ${isEmpty.isEmpty()}")
                if (isEmpty.isNotEmpty()) {
                    loadProducts()
                }
            }
        })

        // Ends the purchase path started in onPurchasesUpdated: the progress dialog is closed and
        // the rows are rebuilt with fresh purchase state.
        viewModel.purchaseCompleted.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(completed: Boolean) {
                if (completed) {
                    ProgressDialogUtil.dismiss(progressDialog)
                    loadProducts()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isConnected) {
            val builder = AlertDialog.Builder(context)
            val message = resources.getString(R.string.network_not_reachable)
            builder.setMessage(message)
            // Pressing OK leaves this screen by popping the back stack.
            builder.setPositiveButton(R.string.ok) { di, i ->
                Navigation.findNavController(requireView()).popBackStack()
            }
            builder.show()
        }
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView()")
        super.onDestroyView()
    }

    private fun setupBillingClient() {
        Timber.d("Trying to start a connection...")
        // The connection is asynchronous; products load only after a successful setup, through
        // initPurchasedMap and the purchasedMap observer. A disconnect is only logged, and no
        // reconnect is tried.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.d("BILLING | startConnection | RESULT OK")
                    viewModel.initPurchasedMap()
                } else {
                    Timber.d("BILLING | startConnection | RESULT: ${responseCode}")
                }
            }

            override fun onBillingServiceDisconnected() {
                Timber.d("BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        })
    }

    /**
     * Builds three fixed rows from inline JSON, all marked not purchased, and binds them without
     * any store query.
     */
    @Throws(JSONException::class)
    fun loadProductsForDebug() {
        val skuDetailsList = arrayListOf<IapItem>()
        skuDetailsList.add(
            IapItem(
                SkuDetails("{\"productId\":\"app.tornevex.shoppingcalc.removeads\",\"price\":\"\$8.00\"}"),
                false
            )
        )
        skuDetailsList.add(
            IapItem(
                SkuDetails("{\"productId\":\"app.tornevex.shoppingcalc.unlimitedshoppingregions\",\"price\":\"\$8.00\"}"),
                false
            )
        )
        skuDetailsList.add(
            IapItem(
                SkuDetails("{\"productId\":\"app.tornevex.shoppingcalc.unlockallfeatures\",\"price\":\"\$15.00\"}"),
                false
            )
        )
        initProductAdapter(skuDetailsList)
    }

    fun loadProducts() {
        // When the client is not connected yet, nothing is loaded and the current list stays.
        if (billingClient.isReady) {
            val skuDetailsList = arrayListOf<IapItem>()

            // Started before the details query; both answer through callbacks, and the list
            // returned here is the one the purchases callback appends to.
            val queryPurchases = loadPurchasedList()

            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build()
            billingClient.querySkuDetailsAsync(
                params,
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(
                        billingResult: BillingResult,
                        skuDetails: List<SkuDetails>?
                    ) {
                        val responseCode = billingResult.responseCode
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            Timber.d("querySkuDetailsAsync, responseCode: ${responseCode}")
                            skuDetails?.forEach {
                                // A row counts as purchased if either source says so; for example,
                                // a product mapped to false in purchasedMap but present in
                                // queryPurchases is shown as purchased.
                                val isPurchased =
                                    (viewModel.purchasedMap.value?.get(it.sku) ?: false)
                                            || queryPurchases.contains(it.sku)
                                skuDetailsList.add(IapItem(it, isPurchased))
                            }
                            // Only an OK response replaces the adapter; on an error code the old
                            // rows stay.
                            initProductAdapter(skuDetailsList)
                        } else {
                            Timber.d("Can't querySkuDetailsAsync, responseCode: $responseCode")
                        }
                    }
                })
        } else {
            Timber.d("Billing Client not ready...")
        }
    }

    /**
     * Returns the list at once; the queryPurchasesAsync callback fills it with every sku of each
     * owned in-app purchase and passes a non-empty result to restorePurchasesIfNeeded.
     */
    fun loadPurchasedList(): MutableList<String> {
        val purchaseList = arrayListOf<String>()
        if (billingClient.isReady) {
            billingClient.queryPurchasesAsync(
                BillingClient.SkuType.INAPP,
                object : PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(
                        billingResult: BillingResult,
                        mutableList: MutableList<Purchase>
                    ) {
                        val responseCode = billingResult.responseCode
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            Timber.d("purchases.count: ${mutableList.size}")
                            for (purchase in mutableList) {
                                // A purchase may hold several skus; each one is added, and repeats
                                // across purchases are kept.
                                purchase.skus?.forEach {
                                    Timber.d("Item purchased [${it}]")
                                    purchaseList.add(it)
                                }
                            }
                            if (purchaseList.isNotEmpty()) {
                                viewModel.restorePurchasesIfNeeded(purchaseList)
                            }
                        } else {
                            Timber.d("BILLING | queryPurchases | RESULT: $responseCode")
                        }
                    }
                })
        } else {
            Timber.d("Billing Client not ready...")
        }
        return purchaseList
    }

    private fun initProductAdapter(skuDetailsList: MutableList<IapItem>) {
        Timber.d("--------- initProductAdapter")
        // Each call creates a new adapter; a row click starts the Play purchase screen for that
        // item's details, and the result comes back in onPurchasesUpdated.
        val adapter =
            IapItemAdapter(skuDetailsList, requireContext(), { iapItem: SkuDetails ->
                val billingFlowParams =
                    BillingFlowParams.newBuilder().setSkuDetails(iapItem).build()
                billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
            })
        // This is reached from billing callbacks, so the adapter is set on the UI thread.
        requireActivity().runOnUiThread(java.lang.Runnable {
            binding.products.adapter = adapter
        })
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        Timber.d("ResponseCode: ${billingResult.responseCode}")
        // Only an OK result goes on; canceled or failed flows are logged and nothing else changes.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.d("onPurchasesUpdated: $purchases")
            // Only the first purchase of the list is handled, and only when it is in the PURCHASED
            // state; pending ones are left as they are.
            purchases?.first()?.let { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // The dialog is skipped when the fragment is detached, but the acknowledgement
                    // still runs.
                    if (context != null) {
                        progressDialog = ProgressDialogUtil.showProgressDialog(requireContext())
                    }
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(
                        params,
                        object : AcknowledgePurchaseResponseListener {
                            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                                Timber.d("onAcknowledgePurchaseResponse ResponseCode: ${billingResult.responseCode}")
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    // Reports the first sku to the view model only after an OK
                                    // acknowledgement; its purchaseCompleted update then closes
                                    // the dialog and reloads the list.
                                    viewModel.purchase(purchase.skus.first())
                                }
                            }
                        })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the client built in onCreateView.
        billingClient.endConnection()
    }

    /**
     * Detaches and re-attaches this fragment so its view is created again.
     */
    private fun reload() {
        this.parentFragmentManager.beginTransaction()
            .detach(this)
            .attach(this)
            .commitAllowingStateLoss()
    }
}
