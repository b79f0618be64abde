/*
 * Hosts the shopping cart screen. It resolves which list to show, builds the data binding, view
 * model, item adapter and calculator, and reacts to one-shot view model events to keep the
 * RecyclerView, title and total sections in step. Taps on rows, photos and item names come back
 * through an anonymous listener that edits selection state before calling the view model. Photo
 * results, dialog callbacks and drawer events share the companion's tapped-item fields and the
 * instance's selected-item fields. Setup order in onCreateView matters because later steps read
 * fields that earlier ones assign.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.databinding.FragmentCartBinding
import app.tornevex.shoppingcalculator.extensions.hideKeyboard
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.keyboard.Calculator
import app.tornevex.shoppingcalculator.screens.cart.dialog.SelectRegionDialogFragment
import app.tornevex.shoppingcalculator.screens.cart.dialog.ViewImageDialogFragment
import app.tornevex.shoppingcalculator.screens.cart.keyboard.KeyboardHeightProvider
import app.tornevex.shoppingcalculator.screens.cart.keyboard.KeyboardListener
import app.tornevex.shoppingcalculator.screens.common.CurrencyItem
import app.tornevex.shoppingcalculator.screens.common.CurrencyListDialogFragment
import app.tornevex.shoppingcalculator.screens.common.ItemNameWithPostion
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import app.tornevex.shoppingcalculator.utils.ProgressDialogUtil

import java.io.File

import kotlin.UninitializedPropertyAccessException

import timber.log.Timber

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence

/**
 * The presentation of a shopping list.
 */

class CartFragment : BaseFragment(),
    SelectRegionDialogFragment.DialogListener,
    ViewImageDialogFragment.DialogListener,
    CurrencyListDialogFragment.DialogListener,
    MainActivity.DrawerListener
{
    /**
     * Constants and the state of the tapped item image.
     */
    companion object {

        /**
         * Argument key holding the id of the list to open; it is read once and removed from the
         * arguments in getCartListIdFromArguments.
         */
        const val ARGS_SHOPPING_LIST_ENTITY_ID  = "SHOPPING_LIST_ENTITY_ID"

        /**
         * The two values actionMode takes; only CALCULATOR_MODE makes clearup and the delete
         * handler drop the selection and reset the calculator.
         */
        const val CALCULATOR_MODE = 1
        const val TOOLBAR_MODE = 2

        /**
         * Request codes passed to startActivityForResult and matched again in onActivityResult.
         */
        const val PICK_IMAGE = 1
        const val CAMERA = 2
        const val CAMERA_PERMISSION = 112

        const val ROTATE_ANGLE_CLOCKWISE = 90.0f

        /**
         * Companion fields live outside any one fragment instance, so the tapped row and its image
         * Uri or File outlast view recreation while a camera or picker activity is in front, until
         * resetTapItem clears them.
         */
        var itemImageUri: Uri? = null

        var itemImageFile: File? = null

        /**
         * The row whose photo was tapped and its adapter position; the updateItemEvent observer
         * refreshes that row and then clears both.
         */
        var tappedImageItem: ShoppingItemEntity? = null
        var tappedImageRowPosition: Int? = null

        /**
         * Clears all four tap fields together, so a later result or update event cannot apply to a
         * stale row.
         */
        fun resetTapItem() {

            tappedImageItem = null
            tappedImageRowPosition = null
            itemImageUri = null
            itemImageFile = null

        }
    }

    // Holds either CALCULATOR_MODE or TOOLBAR_MODE and decides whether clearup also drops the
    // selected item.
    var actionMode = CALCULATOR_MODE

    lateinit var binding: FragmentCartBinding

    lateinit var viewModel: CartFragmentViewModel

    // Starts at 0; getCartListIdFromApp sets it first and getCartListIdFromArguments may override
    // it, both before createViewModel passes it to initialize.
    private var listId: Long = 0

    lateinit var adapter: CartItemAdapter

    lateinit var recyclerView: RecyclerView

    lateinit var calculator: Calculator

    // Used to show what item is edited.
    var selectedItem: ShoppingItemEntity? = null

    // Adapter position of selectedItem; it is used together with selectedItem in the
    // updateItemEvent observer and cleared with it.
    var selectedRowPosition: Int? = null

    // Stays false until the loadingFinishedEvent observer runs to its end; while false, menu taps,
    // drawer opening and name autocomplete are ignored. beforeNewCart sets it back to false.
    var loadingFinished = false

    // The item name field that currently has focus; onItemNameClick replaces it and
    // onItemNameLostFocus sets it back to null.
    var itemNameWithPostion: ItemNameWithPostion? = null

    var progressDialog: AlertDialog? = null

    var showcaseSequence: MaterialShowcaseSequence? = null

    // Each flag lets its analytics event fire at most once per cart; resetLogFlags clears them all
    // when a new cart starts.
    var productEventLogged = false
    var photoEventLogged = false
    var discountByPercentLogged = false
    var discountByAmountLogged = false
    var taxLogged = false
    var addItemEventLogged = false

    // Cart header fields; when non-null they are cleared by the clear helpers, and
    // exchangeRateEditText also hides the keyboard in beforeNewCart.
    var storeNameEditText: EditText? = null
    var exchangeRateEditText: EditText? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters here: listId must be final before createViewModel calls initialize, the
        // view model must exist before the adapter reads cartItems and locale, and the adapter
        // must exist before setupRecycleView attaches it.
        Timber.d("CartFragment.onCreateView()")

        Timber.d("onCreateView(): MainApplication.instance.cartListId = " + MainApplication.instance.cartListId)

        // Get cartId from the app.
        getCartListIdFromApp()

        // Get cartId, if supplied.
        getCartListIdFromArguments()

        Timber.d("onCreateView(): listId = " + listId)

        createBinding(inflater, container)

        createViewModel()

        setupBinding()

        createCartItemAdapter()

        setupRecycleView()
        
        // The keyboard height provider is started here, but its listener is attached only once
        // loading has finished.
        createCalculator()

        setupCalculator()

        viewModelEventHandler()

        setupCartTitle()

        setHasOptionsMenu(true)

        setupKeyboardHeightProvider()

        setupDrawerListener()

        showcaseHandler()

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("CartFragment.onAttach()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("CartFragment.onCreate()")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("CartFragment.onViewCreated()")

        // The progress dialog opened here is closed by the ads consent observer or, at the latest,
        // in onDestroyView.
        progressDialog = ProgressDialogUtil.showProgressDialog(requireContext())

        setCalculatorHeight()

        // Loads an ad into the adMobContainer view using the shopping cart unit id string
        // resource.
        loadAdMob(requireView().findViewById<LinearLayout>(R.id.adMobContainer), resources.getString(R.string.admob_unit_id_shoppingcart), false, true)

        // On API level 21 only, both layout-change handlers are called once directly at this
        // point.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            onCartCalculatorLayoutChanged()
            onCartToolbarLayoutChanged()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.d("CartFragment.onActivityCreated()")

        // The total section listeners are attached in onActivityCreated, after the view exists.
        setTotalSectionListener()
        setSecTotalSectionListener()

    }

    override fun onStart() {
        super.onStart()
        Timber.d("CartFragment.onStart()")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("CartFragment.onResume()")
    }

    override fun onStop() {
        super.onStop()
        Timber.d("CartFragment.onStop()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("CartFragment.onDestroyView()")


        // Teardown releases what onCreateView and onViewCreated set up: the title, the progress
        // dialog, the keyboard provider and the drawer listener, so the activity no longer calls
        // back into a destroyed view.
        hideCartTitle()

        ProgressDialogUtil.dismiss(progressDialog)

        keyboardHeightProvider?.close()

        (activity as MainActivity).setDrawerListener(null)

        stopShowcaseView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("CartFragment.onDestroy()")
    }

    override fun onDetach() {
        super.onDetach()
        Timber.d("CartFragment.onDetach()")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Returning false leaves the tap unhandled, so menu actions do nothing until the first
        // load completes.
        if (!loadingFinished) {
            return false
        }

        return when (item.itemId) {
            R.id.action_new_cart -> {
                // When the cart has no items but the list already has a store name, the user is
                // asked to delete the list first. The method returns false at once; deletion,
                // resetting cartListId to 0 and starting a new cart happen only inside the OK
                // callback.
                if (viewModel.cartItems.isEmpty() && viewModel.shoppingList.hasStoreName()) {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(resources.getString(R.string.delete_shipping_list))
                    builder.setPositiveButton(R.string.ok) { _, _ ->
                        Timber.d("Cart is empty. Delete Shopping List.")
                        viewModel.deleteShoppingList()

                        // Reset listId.
                        MainApplication.instance.cartListId = 0L

                        beforeNewCart()
                    }
                    builder.setNegativeButton(R.string.confirm_cancel) { _, _ -> }
                    builder.show()
                    return false
                }
                // Otherwise the current cart is left as it is and a new one is started right away.
                Timber.d("Checkout")
                beforeNewCart()
                true
            }
            R.id.shoppingListFragment -> {
                // Same empty-cart check before leaving for the shopping list screen; on OK the
                // list is deleted, the stored id is reset and navigation happens from the
                // callback.
                if (viewModel.cartItems.isEmpty() && viewModel.shoppingList.hasStoreName()) {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(resources.getString(R.string.delete_shipping_list))
                    builder.setPositiveButton("OK") { _, _ ->
                        Timber.d("Cart is empty. Delete Shopping List.")
                        viewModel.deleteShoppingList()

                        // Reset listId.
                        MainApplication.instance.cartListId = 0L

                        Navigation.findNavController(requireView()).navigate(R.id.action_cartFragment_to_shoppingListFragment)
                    }
                    builder.setNegativeButton(R.string.confirm_cancel) { _, _ -> }
                    builder.show()
                    return false
                } else {

                    // With a non-empty cart or no store name, NavigationUI navigates to the
                    // destination that matches the menu item id, falling back to the default
                    // handling.
                    return NavigationUI.onNavDestinationSelected(item,
                        requireView().findNavController()) || super.onOptionsItemSelected(item)
                }
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // loadingFinished goes false first so menu and drawer input is ignored until the new cart's
    // loadingFinishedEvent arrives. Log flags are then reset so each event can fire once again,
    // and the selection, header fields and tap state are cleared so nothing from the old cart
    // carries over.
    private fun beforeNewCart() {
        loadingFinished = false

        resetLogFlags()

        viewModel.newCart()

        clearup()

        resetTapItem()

        exchangeRateEditText?.let {
            it.hideKeyboard()
        }

    }

    override fun onSelectRegionDone(selectedRegion: LocationEntity) {
        Timber.d("onSelectRegionDone(): selectedRegion = " + selectedRegion)
        // Saves the chosen region; the updateRegionEvent observer then refreshes the title,
        // calculator and locale, and refetches the rate when the secondary currency is shown.
        viewModel.updateRegion(selectedRegion)
    }

    // Closing the region dialog without a choice needs no action.
    override fun onCancel() {

    }

    // Opens a chooser for any image content; the picked Uri comes back through onActivityResult
    // under PICK_IMAGE.
    override fun onPickPhoto() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Pick Image"), PICK_IMAGE)
    }

    // The image dialog is finished with no change, so the tapped row is forgotten.
    override fun onDonePhoto() {
        Timber.d("onDonePhoto()")

        resetTapItem()
    }

    // The thumbnail is cleared on the entity before both view model calls, so the saved item no
    // longer refers to an image. Tap state is kept so the updateItemEvent observer can refresh
    // that row and then reset it.
    override fun onDeletePhoto() {
        Timber.d("onDeletePhoto()")

        tappedImageItem?.let {
            it.thumbnail = null
            viewModel.deleteItemImage(it)
            viewModel.updateItem(it)
        }

    }

    override fun onRetakePhoto() {
        Timber.d("onRetakePhoto()")
        takePhoto()
    }

    // Opening the drawer drops any selected item and resets the calculator, but only once loading
    // has finished.
    override fun onDrawerOpen() {
        Timber.d("onDrawerOpen()")

        if (loadingFinished) {
            clearSelectedItem()

            resetCalculaltor()
        }
    }

    override fun onDone(currencyItem: CurrencyItem) {
        // Requires the list to already have a first currency; the !! throws if it is null.
        val fstCurrencyCode = viewModel.shoppingList.fstCurrency!!
        val secCurrencyCode = LocaleUtil.getCurrencyCode(currencyItem.currency)

        // The secondary currency is saved with a rate of 0.0 first; fetchExchangeRate is then
        // called with both currency codes and the chosen item.
        viewModel.updateSecCurrency(currencyItem, 0.0)

        fetchExchangeRate(fstCurrencyCode, secCurrencyCode, currencyItem)
    }

    private fun getCartListIdFromApp() {
        // Default source of the list id, which arguments may override.
        listId = MainApplication.instance.cartListId
    }

    private fun getCartListIdFromArguments() {
        arguments?.let {
            val bundle = it
            if (bundle.keySet().contains(ARGS_SHOPPING_LIST_ENTITY_ID)) {
                // An argument id wins over the app value: with 5 stored in the app and 9 in the
                // arguments, listId becomes 9. The key is removed after reading, so a later
                // onCreateView without new arguments falls back to the app value. Tap state is
                // reset because it belongs to the previous list.
                listId = bundle.getLong(ARGS_SHOPPING_LIST_ENTITY_ID)
                Timber.d("supplied ListId: $listId")
                // Clear listId after use.
                arguments?.remove(ARGS_SHOPPING_LIST_ENTITY_ID)

                // Clear tapped item
                resetTapItem()
            }
        }
    }

    private fun createViewModel() {
        Timber.d("createViewModel()")
        // The provider is scoped to this fragment, so the same view model instance returns when
        // the view is recreated; initialize(listId) is still called on every onCreateView.
        val viewModelFactory = CartFragmentViewModelFactory(requireActivity().application)
        viewModel = ViewModelProvider(this, viewModelFactory).get(CartFragmentViewModel::class.java)

        Timber.d("createViewModel(): hashCode = " + viewModel.hashCode())

        viewModel.initialize(listId)
    }

    private fun createCartItemAdapter() {
        Timber.d("createCartItemAdapter(): locale = " + viewModel.locale)

        val listener = object: RecycleViewClickListener {

            // Open editors and the selection are cleared first, then the row is recorded in the
            // companion tap fields. These must be set before takePhoto or the image dialog runs,
            // because later result and event handlers read them.
            override fun showOrTakePhoto(shoppingItem: ShoppingItemEntity, position: Int) {

                clearup()

                tappedImageItem = shoppingItem
                tappedImageRowPosition = position

                if (shoppingItem.thumbnail == null) {
                    takePhoto()
                } else {
                    showViewImageDialog(shoppingItem)
                }
            }

            // Tapping rows toggles the selection: with nothing selected the row becomes selected;
            // tapping the selected row again, by matching id, deselects it and resets the
            // calculator; tapping a different row deselects and resets first, then selects the new
            // row.
            override fun onItemClick(shoppingItem: ShoppingItemEntity, position: Int) {
                Timber.d("onItemClick(): " + "Click on $shoppingItem, id = " + shoppingItem.id + " at postion: " + position)

                clearStoreNameEditText()

                clearExchangeRateEditText()

                clearItemNameEditText()

                if (selectedItem == null) {
                    processSelectedItem(shoppingItem, position)
                } else {
                    selectedItem?.let {
                        if (it.id == shoppingItem.id) {

                            clearSelectedItem()

                            resetCalculaltor()
                        } else {

                            clearSelectedItem()

                            resetCalculaltor()

                            processSelectedItem(shoppingItem, position)
                        }
                    }
                }
            }

            // Deletion waits for confirmation. On OK, editors and the selection are cleared before
            // the view model removes the item, and the deleteItemEvent observer then updates the
            // adapter.
            override fun onDeleteItem(shoppingItem: ShoppingItemEntity, position: Int) {

                Timber.d("Delete item = " + shoppingItem + ", " + shoppingItem.id + " at postion: " + position)
                val builder = AlertDialog.Builder(context)
                builder.setMessage(resources.getString(R.string.delete_confirm_message))
                builder.setPositiveButton(R.string.ok) { _, _ ->
                    clearup()
                    viewModel.deleteItem(shoppingItem, position)
                }
                builder.setNegativeButton(R.string.confirm_cancel) { _, _ -> }
                builder.show()

            }

            // Focus is cleared on the previous name field only when the tap is on a different row,
            // so retapping the same row keeps its focus. The row is then moved up in the list.
            override fun onItemNameClick(newItemName: ItemNameWithPostion) {
                Timber.d("ShowHide.onItemNameClick()")

                itemNameWithPostion?.let {
                    if (it.postion != newItemName.postion) {
                        it.itemNameEditText.clearFocus()
                    }
                }

                itemNameWithPostion = newItemName

                moveupItem(newItemName.postion)

                // Suggestions from viewModel.itemNames are attached only after loading and only
                // when the field supports autocomplete; choosing one hides the soft keyboard.
                if (loadingFinished && newItemName.itemNameEditText is AppCompatAutoCompleteTextView) {

                    newItemName.itemNameEditText.setAdapter(
                        ArrayAdapter(context!!, android.R.layout.simple_list_item_1, viewModel.itemNames)
                    )

                    // Hide soft keyboard
                    newItemName.itemNameEditText.setOnItemClickListener { _, _, _, _ ->
                        newItemName.itemNameEditText.hideKeyboard()
                    }
                }
            }

            // Copies the field text into the entity and saves it. The tracked field is released,
            // and the product event is logged if it has not been logged yet for this cart.
            override fun onItemNameLostFocus(shoppingItem: ShoppingItemEntity, itemName: EditText) {

                shoppingItem.name = itemName.text.toString()

                Timber.d("onItemNameLostFocus(): itemName = " + shoppingItem.name)

                viewModel.updateItem(shoppingItem, null, false)

                itemNameWithPostion = null

                logProductEvent()
            }

        }

        // The adapter gets its own ArrayList copy of cartItems, so adding or removing rows in the
        // adapter does not change the view model's list object.
        adapter = CartItemAdapter(ArrayList(viewModel.cartItems), listener)

        refreshLocaleInAdapter()
    }

    /**
     * Handle activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A camera result only needs RESULT_OK. A picker result also needs non-null data, whose
        // Uri is stored in itemImageUri before saveItemImage runs. Only the camera path calls
        // setReloadAdMobOnResume(false).
        if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
            saveItemImage(requestCode)

            logPhotoEvent()

            setReloadAdMobOnResume(false)
        } else if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data !== null) {
            itemImageUri = data.data

            saveItemImage(requestCode)

            logPhotoEvent()
        }
    }

        /**
     * Create FragmentCartBinding.
     */
    private fun createBinding(inflater: LayoutInflater, container: ViewGroup?) {
        Timber.d("createBinding()")
        // attachToRoot is false because onCreateView returns binding.root and the fragment manager
        // attaches it.
        binding = DataBindingUtil.inflate<FragmentCartBinding>(
            inflater, R.layout.fragment_cart, container, false)

    }

    private fun setupBinding() {

        binding.setLifecycleOwner(this) // For updating UI automatically through LiveData

        binding.viewModel = viewModel // For calling Data Binding Adaptors

    }

    /**
     * Setup recyclerView.
     */
    private fun setupRecycleView() {
        Timber.d("setupRecycleView()")
        // Rows are laid out in a single vertical list using the adapter built just before.
        recyclerView = binding.cartRecyclerView
        Timber.d("recyclerView.isFocusable: " + recyclerView.isFocusable)
        Timber.d("recyclerView.isFocusableInTouchMode: " + recyclerView.isFocusableInTouchMode)
        recyclerView.adapter = adapter
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = manager
    }

    // Registered here and set back to null in onDestroyView.
    private fun setupDrawerListener() {
        (activity as MainActivity).setDrawerListener(this)
    }


    /** Keyboard */
    var keyboardHeightProvider: KeyboardHeightProvider? = null

    // Created with the hosting activity and started right away; heights are delivered only once
    // setupKeyboardListener attaches a listener after loading.
    private fun setupKeyboardHeightProvider() {
        // Initialize the KeyboardHeightProvider
        keyboardHeightProvider = KeyboardHeightProvider(activity as Activity)

        // Start the IME listener
        keyboardHeightProvider?.start()
    }

    internal fun setupKeyboardListener() {
        val keyboardListener = object: KeyboardListener {

            override fun onHeightChanged(height: Int) {

                Timber.d("ShowHide.onHeightChanged(): height = $height isKeyboardShown = ${keyboardHeightProvider?.isKeyboardShown()}")

                // Any positive height counts as the keyboard being shown; zero or less counts as
                // hidden.
                if (height > 0) {
                    keyboardDidShow(height)
                } else {
                    keyboardDidHide()
                }
            }
        }
        keyboardHeightProvider?.setListener(keyboardListener)
    }

    // Used before photo, delete and new-cart actions. The selection is dropped only in
    // CALCULATOR_MODE, while all three text editors are always cleared.
    fun clearup() {
        if (actionMode == CALCULATOR_MODE) {
            clearSelectedItem()

            resetCalculaltor()
        }

        clearStoreNameEditText()

        clearExchangeRateEditText()

        clearItemNameEditText()
    }

    // Same as clearup but leaves the exchange rate field alone, so it can be used while that field
    // is being edited.
    fun clearupForExchangeRate() {
        if (actionMode == CALCULATOR_MODE) {
            clearSelectedItem()

            resetCalculaltor()
        }

        clearStoreNameEditText()

        clearItemNameEditText()
    }

    internal fun refreshLocaleInAdapter() {
        adapter.setLocale(viewModel.locale)
    }

    // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
    // registered again with the next view. Each handler resets its event after handling it, so the
    // same value is not handled twice.
    private fun viewModelEventHandler() {

        viewModel.loadingFinishedEvent.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                Timber.d("ShowHide.viewModelEventHandler() - loadingFinishedEvent")

                // It could throw UninitializedPropertyAccessException.
                try {
                    // If updateCartTitle throws UninitializedPropertyAccessException, the view
                    // model is initialized again and the observer returns early. loadingFinished
                    // then stays false and the event is not reset.
                    updateCartTitle()
                } catch (exception: UninitializedPropertyAccessException) {
                    viewModel.initialize(listId)
                    return@Observer
                }

                setupAutoCompleteOnStoreName()

                refreshLocaleInAdapter()

                // After a successful title update the adapter is filled with a copy of the loaded
                // items and scrolled to the top.
                adapter.addAll(ArrayList(viewModel.cartItems))

                recyclerView.smoothScrollToPosition(0)

                viewModel.resetLoadingFinishedEvent()

                viewModel.resetUpdateRegionEvent()

                updateTotalSectionArrowDisplay()

                showHideSecTotalSection()

                // A list with no items opens with the calculator shown; a list with items opens
                // with the cart toolbar. Both cases reset the calculator first.
                if (viewModel.shoppingList.shoppingItems.isEmpty()) { // No item in shopping list.
                    resetCalculaltor()
                    showCalculatorHideToolbar()
                } else {
                    resetCalculaltor()
                    showCartToolbarHideCalculator()
                }

                // Dismiss progress dialog once ads consent is determined.
                (activity as MainActivity).viewModel.adsConsentDetermined.observe(viewLifecycleOwner, Observer {
                    if (it) {
                        ProgressDialogUtil.dismiss(progressDialog)
                    }
                })

                // Setup KeyboardListener after the adapter is set in recyclerView.

                Timber.d("KeyboardHeightProvider.viewModelEventHandler() - loadingFinishedEvent")

                // The keyboard listener and loadingFinished are set last, once the adapter holds
                // data, so keyboard and input handlers only act on a filled list.
                setupKeyboardListener()

                loadingFinished = true
            }
        })

        viewModel.addItemEvent.observe(viewLifecycleOwner, Observer {
            Timber.d("addItemEvent")

            // Only non-null items are handled, and the event is reset after the item is inserted
            // so it is not handled again.
            it?.let { // Only hanlde Non-Null value.
                adapter.addItem(it)

                // Scroll up to show the new added item.
                recyclerView.smoothScrollToPosition(0)

                viewModel.resetAddItemEvent()

                updateCartTitle()
            }
        })

        // Update item image
        viewModel.updateItemEvent.observe(viewLifecycleOwner, Observer {
            // One update event can refresh both the selected row and the tapped photo row. Each is
            // refreshed at its stored position and then cleared; a row is skipped when either its
            // item or its position is null.
            if (it == true) {

                Timber.d("updateItemEvent")

                refreshLocaleInAdapter()

                if (selectedItem != null && selectedRowPosition != null) {

                    selectedItem?.let {
                        adapter.updateItem(it, selectedRowPosition!!)
                    }

                    clearSelectedItem()
                }

                if (tappedImageItem != null && tappedImageRowPosition != null) {
                    tappedImageItem?.let {
                        adapter.updateItem(it, tappedImageRowPosition!!)
                    }

                    resetTapItem()
                }

                viewModel.resetUpdateItemEvent()
            }

        })

        viewModel.deleteItemEvent.observe(viewLifecycleOwner, Observer {
            Timber.d("deleteItemEvent")
            // After removing the row, the selection is dropped only in CALCULATOR_MODE, matching
            // clearup.
            it?.let {
                adapter.deleteItem(it)

                viewModel.resetDeleteItemEvent()

                updateCartTitle()

                if (actionMode == CALCULATOR_MODE) {
                    clearSelectedItem()

                    resetCalculaltor()
                }
            }
        })

        viewModel.updateRegionEvent.observe(viewLifecycleOwner, Observer {
            Timber.d("updateRegionEvent(): it = $it")
            if (it == true) {

                updateCartTitle()

                resetCalculaltor()

                refreshLocaleInAdapter()

                // The exchange rate is fetched again only when the secondary currency section is
                // shown.
                if (viewModel.shoppingList.showSec) {
                    fetchExchangeRate(true)
                }

                viewModel.resetUpdateRegionEvent()

            }
        })

        viewModel.loadItemImageFinishedEvent.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                Timber.d("loadItemImageFinishedEvent true")

                // Requires tappedImageItem to still be set from showOrTakePhoto, because the !!
                // throws if it was cleared before the image finished loading.
                viewModel.itemImage?.let {
                    ViewImageDialogFragment(tappedImageItem!!, it, this@CartFragment).show(parentFragmentManager.beginTransaction(),"ViewImageDialog")
                }
            }
        })
    }

    // Logs the pair as one parameter, for example fst "USD" and sec "EUR" give "USD/EUR". This
    // event has no once-per-cart flag.
    fun logFxCurrency(fstCurrency: String, secCurrency: String) {
        Timber.d("logFxCurrency: $fstCurrency, $secCurrency")
        val bundle = Bundle()
        bundle.putString("currency_pair", "$fstCurrency/$secCurrency")
        firebaseAnalytics.logEvent("fx_currency", bundle)
    }

    // Checks, logs and then sets its flag, so only the first photo of a cart is logged until
    // resetLogFlags runs.
    private fun logPhotoEvent() {
        if (!photoEventLogged) {
            Timber.d("photoEventLogged()")
            val bundle = Bundle()
            bundle.putString("take_photo", "Y")
            firebaseAnalytics.logEvent("photo", bundle)
            photoEventLogged = true
        }
    }

    // Has no flag, so every call logs a store event.
    fun logStoreEvent() {
        // Store name
        val bundle = Bundle()
        bundle.putString("save_store", "Y")
        firebaseAnalytics.logEvent("store", bundle)
    }

    internal fun logProductEvent() {
        if (!productEventLogged) {
            Timber.d("logProductEvent()")
            val bundle = Bundle()
            bundle.putString("save_product", "Y")
            firebaseAnalytics.logEvent("product", bundle)

            productEventLogged = true
        }
    }

    // The add-item, discount and tax events follow the same once-per-cart pattern, each keyed by
    // its own flag.
    fun logAddItemEvent() {
        if (!addItemEventLogged) {
            Timber.d("logAddItemEvent()")
            val bundle = Bundle()
            bundle.putString("add_item", "Y")
            firebaseAnalytics.logEvent("item", bundle)

            addItemEventLogged = true
        }
    }

    fun logDiscountAmountEvent() {
        if (!discountByAmountLogged) {
            Timber.d("logDiscountAmountEvent()")
            val bundle = Bundle()
            bundle.putString("amount", "Y")
            firebaseAnalytics.logEvent("discount_amount", bundle)

            discountByAmountLogged = true
        }
    }

    fun logDiscountPercentEvent() {
        if (!discountByPercentLogged) {
            Timber.d("logDiscountPercentEvent()")
            val bundle = Bundle()
            bundle.putString("percent", "Y")
            firebaseAnalytics.logEvent("discount_percent", bundle)

            discountByPercentLogged = true
        }
    }

    fun logTaxEvent() {
        if (!taxLogged) {
            Timber.d("logTaxEvent()")
            val bundle = Bundle()
            bundle.putString("tax", "Y")
            firebaseAnalytics.logEvent("tax", bundle)

            taxLogged = true
        }
    }

    // Called only from beforeNewCart, so each one-time event can fire again for the new cart.
    private fun resetLogFlags() {
        productEventLogged = false
        photoEventLogged = false
        discountByPercentLogged = false
        discountByAmountLogged = false
        taxLogged = false
        addItemEventLogged = false
    }

    // Returns a fixed name for this screen.
    override fun getFragmentName(): String {
        return "CartFragment"
    }
}
