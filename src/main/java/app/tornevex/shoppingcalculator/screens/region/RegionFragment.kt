/*
 * Shows the user's shopping regions (LocationEntity rows) in a RecyclerView backed by
 * RegionFragmentViewModel, and turns list clicks and menu taps into view-model requests. Results
 * come back through LiveData observers, which decide what to do next. Adding a region first asks
 * the view model whether unlimited regions are allowed, then compares the current list size with a
 * maximum before navigating. Deleting a region needs a confirmation dialog and a shopping-list
 * count for that region, and the row is removed only when the count is zero. Editing navigates
 * with the region id, and marking a default is written straight through the view model.
 */
package app.tornevex.shoppingcalculator.screens.region

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.databinding.FragmentRegionBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.screens.region.editregion.EditRegionFragment
import app.tornevex.shoppingcalculator.utils.AppUtil
import timber.log.Timber

class  RegionFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before the observers are registered, because the locations observer
     * calls submitList on it.
     */
    private lateinit var adapter : RegionItemAdapter

    private lateinit var viewModel: RegionFragmentViewModel


    /**
     * Called when the Fragment is ready to display content to the screen.
     *
     * This function uses DataBindingUtil to inflate R.layout.fragment_region.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView")

        // Get a reference to the binding object and inflate the fragment views.
        val binding: FragmentRegionBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_region, container, false
        )

        // ViewModelProvider(this) scopes the view model to the fragment, so it can outlive a
        // recreated view; reset is therefore called on every view creation.
        viewModel = ViewModelProvider(this).get(RegionFragmentViewModel::class.java)

        // reset view model data
        viewModel.reset()

        // Lets LiveData expressions in the layout update the bound views while this fragment is
        // active.
        binding.lifecycleOwner = this

        binding.viewModel = viewModel

        // Show the options menu.
        setHasOptionsMenu(true)

        binding.regionRecylcerview.layoutManager = LinearLayoutManager(activity)

        adapter = createRegionItemAdapter()
        binding.regionRecylcerview.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.regionRecylcerview.adapter = adapter

        // Must run after the adapter is assigned; observers tied to viewLifecycleOwner stop when
        // the view is destroyed.
        setupViewModelObservers()

        // mobile ads
        loadAdMob(binding.contentFrame,
            resources.getString(R.string.admob_unit_id_setting))

        return binding.root
    }

    private fun setupViewModelObservers() {
        // 所有regionList的列表
        viewModel.locations.observe(viewLifecycleOwner, object : Observer<List<LocationEntity>> {
            // Each emission replaces the whole adapter list and logs the new count, so repeated
            // emissions log repeatedly.
            override fun onChanged(locations: List<LocationEntity>) {
                adapter.submitList(locations)

                // log region count
                logRegionCountEvent(locations.size.toString())
            }
        })

        // 是否无限
        viewModel.unlimitedShoppingRegions.observe(viewLifecycleOwner, Observer { allowShoppingRegions ->
            var ok = true
            // Only an explicit false runs the limit check; any other value leaves ok true and
            // navigates straight to the add screen.
            if (allowShoppingRegions == false) {
                // 不允许无限制
                viewModel.locations.value?.let {
                    val maxShoppingRegions = resources.getString(R.string.max_shopping_regions)
                    // The resource must hold an integer string for toInt; with a maximum of "5",
                    // five existing regions block the add (5 >= 5) while four allow it.
                    if (it.size >= maxShoppingRegions.toInt()) {
                        val errorMessage = resources.getString(R.string.add_shopping_region_not_allowed)
                        AppUtil.displayToast(requireContext(), String.format(errorMessage, maxShoppingRegions), true)

                        ok = false
                    }
                }
            }

            if (ok) {
                val navController = Navigation.findNavController(requireView())
                navController.navigate(R.id.action_regionFragment_to_addRegionFragment)
            }
        })


        // ShoppingListCount count
        viewModel.regionShoppingListCount.observe(viewLifecycleOwner, Observer { regionShoppingListCount ->
            val cartLocationId = MainApplication.instance.cartLocationId
            Timber.d("cartLocationId = ${cartLocationId}")
            // A count of 0 deletes the region; a count such as 3 keeps it and shows the
            // not-allowed toast instead.
            if (regionShoppingListCount.count <= 0) {
                // delete region data
                if (regionShoppingListCount.locationId == cartLocationId) {
                    MainApplication.instance.cartListId = 0
                    MainApplication.instance.cartLocationId = 0
                }
                viewModel.deleteLocation(regionShoppingListCount.locationId)
            }
            else {
                val deleteErrorMessage = resources.getString(R.string.delete_shopping_region_not_allowed)
                AppUtil.displayToast(requireContext(), deleteErrorMessage, true)
            }
        })
    }

    private fun createRegionItemAdapter(): RegionItemAdapter {
        return RegionItemAdapter(object : RecycleViewClickListener {
            override fun onDeleteItem(regionItem: LocationEntity, position: Int) {
                Timber.d("onDeleteItem ${regionItem.id}, $position")

                // Deletion is two-step: OK only requests the shopping-list count, and the
                // regionShoppingListCount observer decides whether to delete.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(resources.getString(R.string.delete_confirm_message))

                builder.setPositiveButton(R.string.ok) { dialog, which ->
                    // get shopping list count by region id
                    viewModel.fetchShoppingListCountByLocationId(
                        regionItem.id
                    )
                }
                // Cancel does nothing beyond dismissing the dialog.
                builder.setNegativeButton(R.string.confirm_cancel) { dialog, which ->
                }
                builder.show()
            }

            override fun onEditItem(regionItem: LocationEntity, position: Int) {
                Timber.d("onEditItem ${regionItem.id}")

                // Navigate to EditRegionFragment
                val navController = Navigation.findNavController(view!!)

                val bundle = Bundle()
                // EditRegionFragment reads the id back under ARGS_LOCATION_ID.
                bundle.putLong(EditRegionFragment.ARGS_LOCATION_ID, regionItem.id)
                navController.navigate(R.id.action_regionFragment_to_editRegionFragment, bundle)
            }

            override fun onUpdateItemDefault(regionItem: LocationEntity, position: Int) {
                Timber.d("onUpdateItemDefault ${regionItem.id}")

                // update in database
                viewModel.updateDefaultLocation(regionItem.id)
            }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_region, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // No navigation happens here; the unlimitedShoppingRegions observer navigates once the
        // view model answers.
        if (item.itemId == R.id.addRegionFragment) {
            viewModel.checkUnlimitedShoppingRegions()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        setHideKeyboard(false)

        super.onDestroyView()
    }

    private fun logRegionCountEvent(count: String) {
        Timber.d("logRegionCountEvent: count = $count")
        // Save in firebase.
        val bundle = Bundle()
        // The region total is sent as a string under the key "count" of the "region_count" event.
        bundle.putString("count", count)
        firebaseAnalytics.logEvent("region_count", bundle)
    }

    override fun getFragmentName(): String {
        return "RegionFragment"
    }
}
