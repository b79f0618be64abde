package app.tornevex.shoppingcalculator.screens.region.editregion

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
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.Navigation
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentEditRegionBinding
import app.tornevex.shoppingcalculator.extensions.hideKeyboard
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.screens.common.CurrencyItem
import app.tornevex.shoppingcalculator.screens.common.CurrencyListDialogFragment
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.DecimalDigitsInputFilter
import app.tornevex.shoppingcalculator.utils.LocaleManager
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import timber.log.Timber

/**
 * Edits the location whose id comes in the arguments under ARGS_LOCATION_ID; laid out and
 * validated like AddRegionFragment.
 */
class EditRegionFragment : BaseFragment(), CurrencyListDialogFragment.DialogListener {
    companion object {
        // Same name as the argument of editRegionFragment in the navigation graph.
        const val ARGS_LOCATION_ID = "LOCATION_ID"
    }

    private lateinit var currencyField: EditText
    private lateinit var viewModel: EditRegionFragmentViewModel
    private lateinit var formatExample: TextView
    private lateinit var nameField: EditText
    private lateinit var taxRateField: EditText
    override fun getFragmentName() = "EditRegionFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment with data binding
        val binding = FragmentEditRegionBinding.inflate(inflater, container, false)

        // Without this call onCreateOptionsMenu is not invoked, and the save action never appears.
        setHasOptionsMenu(true)

        nameField = binding.root.findViewById(R.id.location_name)
        setupListeners(nameField)

        currencyField = binding.root.findViewById(R.id.currency)
        // The currency is chosen only from the list dialog, so typing is turned off.
        currencyField.inputType = InputType.TYPE_NULL // disable soft input
        formatExample = binding.root.findViewById(R.id.formatExample)

        val locationId = requireArguments().getLong(ARGS_LOCATION_ID)
        val factory = viewModelFactory {
            initializer { EditRegionFragmentViewModel(requireActivity().application, locationId) }
        }
        viewModel = ViewModelProvider(this, factory).get(EditRegionFragmentViewModel::class.java)
        // The location is loaded after the view is made, so the binding follows the LiveData.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // The first tap on an unfocused field only gives it focus and fires no click, so focus
        // opens the list then and the click listener handles later taps.
        currencyField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showCurrencyListPopup()
            }
        }
        currencyField.setOnClickListener {
            showCurrencyListPopup()
        }

        taxRateField = binding.root.findViewById(R.id.tax_rate)
        //  filter out more than 4 decimal and at most 2 integer digits
        taxRateField.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(2, 4))
        taxRateField.addTextChangedListener(LocaleUtil.textWatcher)
        setupListeners(taxRateField)

        setupViewModelObservers()

        //Add AdMob to fragment
        loadAdMob(binding.contentFrame, resources.getString(R.string.admob_unit_id_setting))

        return binding.root
    }

    override fun onCancel() {
        Timber.d("onCancel")
    }

    override fun onDone(currencyItem: CurrencyItem) {
        Timber.d("onDone")
        currencyField.setText(currencyItem.currency)
        showFormatExample(currencyItem.regionCode)
    }

    /**
     * Create viewModel observers.
     */
    private fun setupViewModelObservers() {
        //Set the format example to match region once the location is loaded
        viewModel.location.observe(viewLifecycleOwner, Observer { location ->
            showFormatExample(location.region)
        })

        viewModel.duplicateLocationName.observe(viewLifecycleOwner, Observer { isDuplicated ->
            if (isDuplicated) {
                val msg = resources.getString(R.string.shopping_region_exists)
                AppUtil.displayToast(requireContext(), msg, true)
            }
        })

        viewModel.locationUpdated.observe(viewLifecycleOwner, Observer {
            if (it) {
                val navController = Navigation.findNavController(requireView())
                navController.popBackStack()
            }
        })
    }

    ///Format an example based on region code
    private fun showFormatExample(regionCode: String) {
        val locale = LocaleManager.getCurrentLocale(regionCode)
        val sampleAmount = LocaleUtil.formatAmount(1000.00, locale)
        formatExample.text = "e.g. $sampleAmount"
    }

    private fun showCurrencyListPopup() {
        // Nothing to choose for until the location is loaded.
        val location = viewModel.location.value ?: return
        val fm = parentFragmentManager
        // The keyboard is hidden first so it does not stay over the dialog.
        currencyField.hideKeyboard()
        val transaction = fm.beginTransaction()
        val dialogFragment = CurrencyListDialogFragment(location.region, this)
        dialogFragment.show(transaction, "EditRegionCurrencyListDialog")
    }

    /**
     * Setup each of the location fields to hide keyboard when the done action
     * button is pressed or the field loses focus.
     *
     * @param field - the EditText field for a location
     */
    private fun setupListeners(field: EditText) {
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
        val location = viewModel.location.value
        // Saving waits until the location is loaded.
        if (item.itemId == R.id.addRegion && location != null) {
            // Trimming makes a name of only spaces count as empty.
            if (nameField.text.trim().isEmpty()) {
                val msg = resources.getString(R.string.shopping_region_name_required)
                AppUtil.displayToast(requireContext(), msg, true)
            } else if (0.0 == location.taxrate) {
                val msg = resources.getString(R.string.tax_rate_must_greater_than_zero)
                AppUtil.displayToast(requireContext(), msg, true)
            } else {
                // The view model checks for another location of the same name before it saves.
                viewModel.updateLocation()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
