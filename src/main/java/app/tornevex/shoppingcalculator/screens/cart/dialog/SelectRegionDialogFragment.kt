/*
 * Shows a full-screen dialog that lists regions from the database with the passed-in region
 * checked, and reports the region chosen on Done to the target fragment. onCreateView wires the
 * parts in turn: binding, view model, toolbar buttons, adapter, list, and then the observer that
 * fills the adapter whenever the region list changes. The adapter holds the live selection. Cancel
 * drops it, and Done hands adapter.selectedRegion to the listener before dismissing. An ad is
 * loaded into the content frame and reloaded on each resume.
 */
package app.tornevex.shoppingcalculator.screens.cart.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.databinding.DialogFragmentSelectionRegionBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.extensions.reloadAdMob
import timber.log.Timber

class SelectRegionDialogFragment() : DialogFragment() {
    // The region is kept in the arguments and the listener as the target fragment, so the fragment
    // manager can re-create the dialog with both after a rotation or a process restore.
    val selectedRegion: LocationEntity
        get() = requireArguments().getSerializable("selectedRegion") as LocationEntity
    val listener: DialogListener
        get() = targetFragment as DialogListener

    /**
     * The listener is cast to Fragment, so only a Fragment that implements DialogListener can be
     * passed. Any other implementation throws ClassCastException here.
     */
    constructor(selectedRegion: LocationEntity, listener: DialogListener) : this() {
        arguments = bundleOf("selectedRegion" to selectedRegion)
        setTargetFragment(listener as Fragment, 0)
        Timber.d("init(): selectedRegion = " + selectedRegion)
    }

    private lateinit var binding: DialogFragmentSelectionRegionBinding
    private lateinit var viewModel: SelectRegionDialogFragmentViewModel

    private lateinit var adapter: SelectRegionAdapter
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before the dialog itself is
        // created.
        setFullScreen()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView(): selectRegion: " + selectedRegion.name)

        // createSelectRegionAdapter must run before setupRecycleView and viewModelEventHandler,
        // which both use the adapter. The Done handler reads the adapter only when tapped, so it
        // can be wired first.
        createBinding(inflater, container)
        createViewModel()
        setupToolBarListener()
        createSelectRegionAdapter()
        setupRecycleView()
        viewModelEventHandler()
        loadAdMob(
            binding.contentFrame,
            getResources().getString(R.string.admob_unit_id_setting)
        )

        return binding.getRoot()
    }

    override fun onStart() {
        super.onStart()

        // The dialog and its window exist by onStart, so the window is stretched to the full
        // screen here. Either may be null, and in that case nothing is changed.
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        reloadAdMob()
    }

    private fun setFullScreen() {
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    private fun createBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_selection_region, container, false)
        // Lets the binding observe LiveData used in the layout.
        binding.lifecycleOwner = this
    }

    private fun createViewModel() {
        // Scoped to this dialog, so the region query outlives a rotation along with it.
        viewModel = ViewModelProvider(this).get(SelectRegionDialogFragmentViewModel::class.java)
    }

    private fun viewModelEventHandler() {

        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed and
        // added again in the next onCreateView.
        viewModel.regionList.observe(viewLifecycleOwner, object : Observer<List<LocationEntity>> {
            override fun onChanged(list: List<LocationEntity>) {
                Timber.d("Region List: " + list.size)

                // An empty list is ignored and the adapter keeps its previous rows. A non-empty
                // list is copied into a new ArrayList, so the adapter holds its own mutable list.
                if (!list.isEmpty()) {
                    adapter.regionList = ArrayList(list.toMutableList())
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun setupToolBarListener() {
        binding.cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        binding.done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The adapter's selection equals the argument region unless a row was tapped.
                listener.onSelectRegionDone(adapter.selectedRegion)
                dismiss()
            }
        })
    }

    private fun createSelectRegionAdapter() {
        adapter = SelectRegionAdapter(ArrayList<LocationEntity>(), selectedRegion)
    }

    private fun setupRecycleView() {
        recyclerView = binding.selectRegionRecycleView
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
        val dividerItemDecoration = DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Implemented by the target fragment and called only from the Done button.
     */
    interface DialogListener {
        fun onSelectRegionDone(selectedRegion: LocationEntity)
    }
}
