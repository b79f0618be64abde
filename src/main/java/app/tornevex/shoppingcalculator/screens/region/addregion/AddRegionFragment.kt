/*
 * Screen for entering a new shopping region: a name, a currency region picked from a popup dialog,
 * and a tax rate, all held in AddRegionFragmentViewModel and bound through data binding. Saving
 * from the menu checks the name and tax rate, then asks the view model for a duplicate-name check.
 * The duplicateLocationName observer then either shows a toast or calls createLocation, and the
 * locationCreated observer pops the back stack. Going up compares a pipe-joined snapshot of the
 * fields, taken on first view creation, with the current values and asks for confirmation when
 * they differ. The fragment is the activity's navigate-up listener from onCreateView until
 * onDestroyView.
 */
package app.tornevex.shoppingcalculator.screens.region.addregion

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentAddRegionBinding
import app.tornevex.shoppingcalculator.extensions.hideKeyboard
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.screens.common.CurrencyItem
import app.tornevex.shoppingcalculator.screens.common.CurrencyListDialogFragment
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.DecimalDigitsInputFilter
import app.tornevex.shoppingcalculator.utils.LocaleManager
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import timber.log.Timber

class AddRegionFragment : BaseFragment(), CurrencyListDialogFragment.DialogListener, MainActivity.NavigateUpListener {
    private lateinit var currencyField: EditText
    private lateinit var viewModel: AddRegionFragmentViewModel
    /**
     * Snapshot of regionAsString used by navigateUp to detect unsaved edits; it stays null until
     * the first onCreateView and is carried across recreation by onSaveInstanceState.
     */
    private var initRegionAsString: String? = null
    private lateinit var formatExample: TextView
    private lateinit var nameField: EditText
    private lateinit var taxRateField: EditText
    override fun getFragmentName() = "AddRegionFragment"
    /**
     * Clears the activity's navigate-up listener so that up presses are no longer routed to this
     * fragment once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).setNavigationUpListener(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment with data binding
        val binding = FragmentAddRegionBinding.inflate(inflater, container, false)

        // Enables onCreateOptionsMenu, which adds the addRegion item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

        nameField = binding.root.findViewById(R.id.location_name)
        setupListeners(nameField)

        currencyField = binding.root.findViewById(R.id.currency)
        currencyField.inputType = InputType.TYPE_NULL // disable soft input
        formatExample = binding.root.findViewById(R.id.formatExample)

        viewModel = ViewModelProvider(this).get(AddRegionFragmentViewModel::class.java)
        binding.viewModel = viewModel

        // Focus and click both open the popup, so a tap is caught whether or not the field already
        // holds focus.
        currencyField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showCurrencyListPopup()
            }
        }
        currencyField.setOnClickListener {
            showCurrencyListPopup()
        }

        //Set the format example to match region
        showFormatExample(viewModel.newLocation.region)

        taxRateField = binding.root.findViewById(R.id.tax_rate)
        //  filter out more than 4 decimal and at most 2 integer digits
        taxRateField.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(2, 4))
        taxRateField.addTextChangedListener(LocaleUtil.textWatcher)
        setupListeners(taxRateField)

        // Captured only on the first view creation, because this field outlives the view; a view
        // rebuilt when returning from the back stack, or after a rotation through the saved state,
        // keeps the original snapshot, so edits made before that still count as unsaved.
        if (initRegionAsString == null) {
            initRegionAsString = savedInstanceState?.getString("initRegionAsString") ?: regionAsString
        }

        // The observers are bound to viewLifecycleOwner, so this runs inside onCreateView, where
        // that owner exists.
        setupViewModelObservers()
        (activity as MainActivity).setNavigationUpListener(this)

        //Add AdMob to fragment
        loadAdMob(binding.contentFrame, resources.getString(R.string.admob_unit_id_setting))

        return binding.root
    }

    ///Convert location from object to a join string
    val regionAsString: String
        get() = String.format(
            "%s|%s|%s",
            viewModel.newLocation.name,
            viewModel.newLocation.region,
            viewModel.newLocation.taxrateStr
        )

    /**
     * Keeps the original snapshot across recreation; onCreateView reads it back only while the
     * field is still null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("initRegionAsString", initRegionAsString)
    }

    override fun onCancel() {
        Timber.d("onCancel")
    }

    /**
     * Called by the currency dialog; puts the chosen currency in the field and rebuilds the format
     * example from the chosen region code.
     */
    override fun onDone(currencyItem: CurrencyItem) {
        Timber.d("onDone")
        currencyField.setText(currencyItem.currency)
        showFormatExample(currencyItem.regionCode)
    }

    /**
     * For example, a snapshot "Shop|US|7.5" against a current "Shop|US|8" differs, so a dialog
     * appears: OK pops the back stack and cancel just closes the dialog. The comparison is
     * case-sensitive, so renaming "shop" to "Shop" also counts as a change. Returns false in both
     * branches.
     */
    override fun navigateUp(): Boolean {
        Timber.d("initRegionAsString = $initRegionAsString")
        if (!initRegionAsString.equals(regionAsString, ignoreCase = false)) {
            val builder = AlertDialog.Builder(context)
            val message = resources.getString(R.string.abort_confirm_message)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.ok) { _, _ ->
                val navController = Navigation.findNavController(requireView())
                navController.popBackStack()
            }
            builder.setNegativeButton(R.string.confirm_cancel) { _, _ -> }
            builder.show()
        } else {
            val navController = Navigation.findNavController(requireView())
            navController.popBackStack()
        }
        return false
    }

    /**
     * Create viewModel observers.
     */
    private fun setupViewModelObservers() {
        // The duplicate check's result drives creation: a true value shows a toast and leaves the
        // screen open, while false creates the location from newLocation.
        viewModel.duplicateLocationName.observe(viewLifecycleOwner, Observer {isDuplicated ->
            if (isDuplicated) {
                val msg = resources.getString(R.string.shopping_region_exists)
                AppUtil.displayToast(requireContext(), msg, true)
            } else {
                viewModel.createLocation(viewModel.newLocation)
            }
        })

        // Leaves the screen only when creation reports true.
        viewModel.locationCreated.observe(viewLifecycleOwner, Observer {
            if (it) {
                val navController = Navigation.findNavController(requireView())
                navController.popBackStack()
            }
        })
    }

    ///Format an example based on region code
    private fun showFormatExample(regionCode: String) {
        // Formats a fixed amount of 1000.00 with the locale for the region code, so the user sees
        // how amounts will look in that region.
        val locale = LocaleManager.getCurrentLocale(regionCode)
        val sampleAmount = LocaleUtil.formatAmount(1000.00, locale)
        formatExample.text = "e.g. $sampleAmount"
    }
    private fun showCurrencyListPopup() {
        // The dialog receives the current region and this fragment as its listener, which gets the
        // result through onDone or onCancel.
        val fm = parentFragmentManager
        currencyField.hideKeyboard()
        val transaction = fm.beginTransaction()
        val selectedRegion = viewModel.newLocation.region
        val dialogFragment = CurrencyListDialogFragment(selectedRegion, this)
        dialogFragment.show(transaction, "AddRegionCurrencyListDialog")
    }

    /**
     * Setup each of the location fields to hide keyboard when the done action
     * button is pressed or the field loses focus.
     *
     * @param field - the EditText field for a location
     */
    private fun setupListeners(field: EditText) {
        // Returns true only for the done action, which hides the keyboard and drops focus; any
        // other action returns false and gets the default handling.
        field.setOnEditorActionListener { view, actionId, _ ->
            var status = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = view.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                field.clearFocus()
                status = true
            }
            status
        }
        // Hides the keyboard whenever the field loses focus, including the clearFocus call made by
        // the done action above.
        field.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                field.hideKeyboard()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_add_region, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The checks run in order and stop at the first failure: a blank name is rejected first
        // (the text is trimmed, so a name of only spaces fails), then a tax rate of exactly 0.0.
        // Only when both pass does the asynchronous duplicate check start; the observers then
        // finish the save.
        if (item.itemId == R.id.addRegion) {
            val locationName = nameField.text
            if (locationName.trim().isEmpty()) {
                val msg = resources.getString(R.string.shopping_region_name_required)
                AppUtil.displayToast(requireContext(), msg, true)
            } else if (0.0 == viewModel.newLocation.taxrate) {
                val msg = resources.getString(R.string.tax_rate_must_greater_than_zero)
                AppUtil.displayToast(requireContext(), msg, true)
            } else {
                viewModel.checkDuplicateLocationByName(viewModel.newLocation.name)
            }
        }
        // Returns the superclass result for every item, including addRegion.
        return super.onOptionsItemSelected(item)
    }
}
