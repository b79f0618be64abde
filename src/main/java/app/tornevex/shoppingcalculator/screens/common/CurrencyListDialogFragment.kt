/*
 * Full-screen dialog that lists one currency per region, with the row for the given region code
 * preselected, a search field that filters the list, and a banner ad. Rows are built by pairing
 * two string resources index by index. Cancel and Done report to the target fragment, which must
 * implement DialogListener, and then dismiss the dialog; Done passes the adapter's selected item.
 * Each change to the search text is sent to the adapter's filter.
 */
package app.tornevex.shoppingcalculator.screens.common

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.DialogFragmentCurrencyListBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.extensions.reloadAdMob
import app.tornevex.shoppingcalculator.screens.region.CurrencyItemAdapter
import app.tornevex.shoppingcalculator.screens.region.CurrencyItemOnClickListener
import timber.log.Timber

class CurrencyListDialogFragment() : DialogFragment(), SearchView.OnQueryTextListener {
    // The region code is kept in the arguments and the listener as the target fragment, so the
    // fragment manager can re-create the dialog after a rotation or a process restore.
    val regionCode: String
        get() = requireArguments().getString("regionCode")!!
    /**
     * Throws if the target fragment is missing or doesn't implement DialogListener.
     */
    val listener: DialogListener
        get() = targetFragment as DialogListener

    /**
     * The listener must also be a Fragment, or the cast throws; re-creation goes through the
     * no-argument constructor and restores both values.
     */
    constructor(regionCode: String, listener: DialogListener) : this() {
        arguments = bundleOf("regionCode" to regionCode)
        setTargetFragment(listener as Fragment, 0)
    }

    /**
     * Created in onCreateView; Done and the query callbacks use it, so they depend on the view
     * having been created.
     */
    lateinit private var adapter : CurrencyItemAdapter
    lateinit private var binding: DialogFragmentCurrencyListBinding

    interface DialogListener {
        fun onCancel()
        fun onDone(currencyItem: CurrencyItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        createBinding(inflater, container)
        val rootView = binding.root

        rootView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            Timber.d("Cancel")
            listener.onCancel()
            dismiss()
        }

        rootView.findViewById<TextView>(R.id.done).setOnClickListener {
            Timber.d("Done")
            listener.onDone(adapter.selectedCurrencyItem)
            dismiss()
        }

        val searchView = rootView.findViewById<SearchView>(R.id.search_currency)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On API 27 and later, keeps the search field and its children out of autofill.
            searchView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS)
        }

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        val currencyListRecylcerView = rootView.findViewById<RecyclerView>(R.id.currency_list_recylcerview)
        currencyListRecylcerView.layoutManager = LinearLayoutManager(activity)
        adapter = createCurrencyItemAdapter()
        currencyListRecylcerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        currencyListRecylcerView.adapter = adapter

        // Hands the adapter a fresh mutable copy of the rows.
        adapter.submitList(getCurrencyItems().toMutableList())

        // AdMob
        loadAdMob(binding.contentFrame, resources.getString(R.string.admob_unit_id_setting))

        return rootView
    }

    private fun createBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // Create view
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_fragment_currency_list,
            container, false
        )
        // Lets the binding observe LiveData against this fragment's lifecycle.
        binding.lifecycleOwner = this
    }

    private fun createCurrencyItemAdapter() = CurrencyItemAdapter(object : CurrencyItemOnClickListener {
        override fun onClickItem(currencyItem: CurrencyItem) {
        }
    })

    private fun getCurrencyItems(): List<CurrencyItem> {
        val currencyItems = mutableListOf<CurrencyItem>()
        val currencyList = resources.getStringArray(R.array.currency_list)
        val regionList = resources.getStringArray(R.array.region_list)
        // indexOf gives -1 when the code is absent, which yields an empty list below.
        val selectedIndex = regionList.indexOf(regionCode)
        Timber.d("$regionCode, $selectedIndex")
        // Set an empty list if the region code is not found
        if(selectedIndex != -1) {
            // Pairs entries by index, so region_list must be at least as long as currency_list;
            // with regions [US, JP] and code JP, index 1 is the one marked selected.
            for (i in currencyList.indices) {
                val selected = i == selectedIndex
                if (selected)
                    Timber.d("selected ${regionList[i]}, ${currencyList[i]}")

                currencyItems.add(CurrencyItem(regionList[i], currencyList[i], selected))
            }
        }

        return currencyItems
    }

    override fun onStart() {
        super.onStart()
        // Make dialog full screen
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()
        // Reload AdMob every time the screen resumes
        reloadAdMob()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        Timber.d("onQueryTextSubmit $query")
        // Returning false leaves submission to the SearchView's default handling; filtering
        // already happens on every change.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        Timber.d("onQueryTextChange $newText")
        // Refilters on every keystroke and returns true to mark the change as handled.
        adapter.filter.filter(newText)
        return true
    }
}
