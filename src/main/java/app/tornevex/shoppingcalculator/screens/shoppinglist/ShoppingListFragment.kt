/*
 * Shows the saved shopping lists as collapsible sections, one section per run of consecutive lists
 * with the same formatted creation date. Each emission of the view model's shoppingLists rebuilds
 * every section in sectionAdapter from scratch, while the expanded or collapsed state of each
 * title survives rebuilds and new fragment instances in the companion map. A progress dialog is
 * shown once the view exists and closed by the first list emission or by view destruction. Header
 * taps, row taps and the delete confirmation all go through the same shared adapter.
 */
package app.tornevex.shoppingcalculator.screens.shoppinglist

import android.app.AlertDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ShoppingListEntity
import app.tornevex.shoppingcalculator.databinding.FragmentShoppingListBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.utils.DateUtil
import app.tornevex.shoppingcalculator.utils.ImageUtil
import app.tornevex.shoppingcalculator.utils.LocaleManager
import app.tornevex.shoppingcalculator.utils.ProgressDialogUtil
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class ShoppingListFragment : BaseFragment() {

    override fun getFragmentName() = "ShoppingListFragment"

    private lateinit var binding: FragmentShoppingListBinding
    private var progressDialog: AlertDialog? = null
    lateinit var viewModel: ShoppingListFragmentViewModel
    /**
     * Created once per fragment instance and attached to each new RecyclerView in onCreateView, so
     * sections from a previous view stay until the observer clears them.
     */
    var sectionAdapter = SectionedRecyclerViewAdapter()

    companion object {
        // Keyed by section title and shared by every instance of the fragment. A title with no
        // entry counts as expanded, and sections with equal titles share one entry.
        var sectionExpanded: MutableMap<String, Boolean> = LinkedHashMap()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        viewModel = ViewModelProvider(this).get(ShoppingListFragmentViewModel::class.java)

        // Requested before the observers are registered; the zeroTotalCount observer acts on the
        // value once it is attached.
        viewModel.fetchZeroTotalCount()

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_shopping_list, container, false)
        binding.lifecycleOwner= this

        setHasOptionsMenu(true)


        binding.shoppingListRecylcerview.run{
            layoutManager = LinearLayoutManager(activity)
            adapter = sectionAdapter
        }

        setupViewModelObservers()

        // Add Ad Banner
        loadAdMob(binding.contentFrame,resources.getString(R.string.admob_unit_id_shoppinglist))

        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays open until the first shoppingLists emission dismisses it, or until onDestroyView
        // if the view goes first.
        progressDialog = ProgressDialogUtil.showProgressDialog(requireContext())
    }


    override fun onDestroyView() {
        Timber.d("onDestroyView()")
        super.onDestroyView()
        ProgressDialogUtil.dismiss(progressDialog)
    }

    private fun setupViewModelObservers() {

        viewModel.shoppingLists.observe(viewLifecycleOwner, Observer {shoppingLists ->
            Timber.d( "shopping lists: ${shoppingLists.size}")

            // Each emission carries the full set of lists, so old sections must go or they would
            // pile up on every update.
            sectionAdapter.removeAllSections()

            if(shoppingLists.isEmpty()){
                showEmptyCart()
            }else{
                showCart()

                // Group consecutive lists by their formatted creation date
                var sectionTitle = shoppingLists[0].createAtFormatted()
                var sectionList = mutableListOf<ShoppingListEntity>()

                shoppingLists.forEach {entity->

                    if(entity.createAtFormatted() != sectionTitle) {
                        // The title changed, so the finished group becomes a section and a new
                        // group starts with this entity.
                        val expandableSection = ExpandableShoppingListSection(sectionTitle, sectionList)
                        sectionAdapter.addSection(expandableSection)

                        sectionTitle = entity.createAtFormatted()
                        sectionList = mutableListOf()
                    }

                    sectionList.add(entity)

                }

                // The last group is never closed inside the loop. It is never empty because the
                // list was checked to be non-empty.
                val expandableSection = ExpandableShoppingListSection(sectionTitle, sectionList)
                sectionAdapter.addSection(expandableSection)

            }
            // A full refresh is needed because the whole set of sections was replaced.
            sectionAdapter.notifyDataSetChanged()

            ProgressDialogUtil.dismiss(progressDialog)

            val listCount = shoppingLists.size.toString()
            logListCountEvent(listCount)

        })


        viewModel.zeroTotalCount.observe(viewLifecycleOwner, Observer {zeroTotalCount->
            if(zeroTotalCount > 0){
                Timber.d("zeroTotalCount = $zeroTotalCount")
                // Runs on every emission where the count is above zero, for example a count of 2
                // triggers one delete call.
                viewModel.deleteShoppingListWithZeroTotal()
            }
        })
    }


    private fun showEmptyCart() {
        binding.run {
            emptyCartTitle.visibility= View.VISIBLE
            shoppingListRecylcerview.visibility=View.GONE
        }
    }

    private fun showCart() {
        binding.run {
            emptyCartTitle.visibility= View.GONE
            shoppingListRecylcerview.visibility=View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_shopping_list, menu)

        // Blocks until the async count finishes, so the visibility of action_view_list is set, on
        // this thread, before this method returns. The item is shown only when the month count is
        // above 3.
        runBlocking {
            val listCount = GlobalScope.async {
                viewModel.getShoppingListMonthCount()
            }.await()
            Timber.d("getShoppingListMonthCount: $listCount")
            // The item is looked up in the menu inflated above, so this must run after inflation.
            // A count of 3 hides it and 4 shows it.
            menu.findItem(R.id.action_view_list).setVisible(listCount > 3)
        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){

            R.id.action_new_cart->{
                val navController = Navigation.findNavController(requireView())
                // Passes 0L as the id, whereas a row tap passes that row's own id.
                val bundle= bundleOf(CartFragment.ARGS_SHOPPING_LIST_ENTITY_ID to 0L)
                navController.navigate(R.id.action_shoppingListFragment_to_cartFragment, bundle)
            }

            R.id.action_view_list ->{
                viewModel.toggleViewList()
            }

        }

        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Inner so it can reach the fragment's viewModel, sectionAdapter, context and view. It owns
     * the mutable list of one date group, which the delete handler shrinks in place.
     */
    private inner class ExpandableShoppingListSection(internal val title: String,
                                                      internal val list: MutableList<ShoppingListEntity>)
        : StatelessSection(SectionParameters.builder()
            .itemResourceId(R.layout.recycleview_shoppinglist_item)
            .headerResourceId(R.layout.recycleview_shoppinglist_header)
            .build()) {

        /**
         * No saved entry means true, a saved entry is used as stored. A title never toggled starts
         * expanded, and one saved as false starts collapsed.
         */
        internal var expanded= sectionExpanded.get(title) == null || sectionExpanded.get(title) as Boolean

        override fun getContentItemsTotal(): Int {
            // A collapsed section reports no items, so the adapter shows only its header.
            return if (expanded) list.size else 0
        }

        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return ItemViewHolder(view)
        }
        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder= holder as ItemViewHolder
            // position is the index within this section's list, not within the whole adapter.
            val shoppingListEntity = list[position]

            // Lists without a thumbnail get a tinted placeholder; otherwise the stored bytes are
            // decoded into a rounded image.
            if(shoppingListEntity.thumbnail== null){
                val roundedDrawable= ImageUtil.getRoundedBitmapDrawabe(R.drawable.thumbnail2_black)
                val imageColor= ImageUtil.getColorFromAttr(context!!,R.attr.shoppingList_CellImage_TintColor)
                itemHolder.cartImage.run {
                    setColorFilter(imageColor, PorterDuff.Mode.SRC_IN)
                    setImageDrawable(roundedDrawable)
                }
            }else{
                val bitmap= ImageUtil.byteArrayToBitmap(shoppingListEntity.thumbnail!!)
                val roundedDrawable= ImageUtil.convertBitmapToRoundedDrawable(bitmap)
                // A recycled row may still carry the placeholder's tint.
                itemHolder.cartImage.clearColorFilter()
                itemHolder.cartImage.setImageDrawable(roundedDrawable)

            }
            val locationName= shoppingListEntity.locationName ?: ""
            var storeName = ""
            // A blank or null name adds nothing, so location X with name "  " shows "X", and with
            // name Y shows "X > Y".
            shoppingListEntity.name?.run { if(trim().isNotEmpty()) storeName=" > $this"}

            Timber.d("region: "+shoppingListEntity.region)

            val locationAndStoreName= String.format("%s%s", locationName,storeName)
            itemHolder.locationAndStoreName.text=locationAndStoreName

            itemHolder.date.text=DateUtil.formatDate(shoppingListEntity.createdAt.time)

            // Throws if region is null.
            val locale = LocaleManager.getCurrentLocale(shoppingListEntity.region!!)

            itemHolder.totalAmount.text=shoppingListEntity.totalAndCountStr(locale)

            itemHolder.discountAndTax.text=shoppingListEntity.discountAndTaxStr(locale)

            // Five of the row's views open the same cart, while the delete icon has its own
            // handler.
            itemHolder.cartImage.setOnClickListener {
                navigateToCartView(shoppingListEntity)
            }
            itemHolder.locationAndStoreName.setOnClickListener {
                navigateToCartView(shoppingListEntity)
            }
            itemHolder.date.setOnClickListener {
                navigateToCartView(shoppingListEntity)

            }
            itemHolder.totalAmount.setOnClickListener {
                navigateToCartView(shoppingListEntity)
            }
            itemHolder.discountAndTax.setOnClickListener {
                navigateToCartView(shoppingListEntity)
            }

            // Delete button with confirmation dialog
            itemHolder.rootView.findViewById<AppCompatImageView>(R.id.deleteShoppingList).setOnClickListener {
                Timber.d("onDeleteItem ${shoppingListEntity.id}")
                AlertDialog.Builder(context)
                        .apply {
                            val message = resources.getString(R.string.delete_confirm_message)
                            setMessage(message)
                            setPositiveButton(R.string.ok) { _, _ ->
                                viewModel.deleteShoppingList(shoppingListEntity.id)
                                // The row leaves this section's list at once. The saved state for
                                // this title is forgotten with the section's last list.
                                list.remove(shoppingListEntity)
                                // The section itself stays in the adapter, showing only its
                                // header, until the observer rebuilds the sections.
                                if (list.isEmpty()) {
                                    sectionExpanded.remove(title)
                                }
                                // Notified at the row's place in the whole list, not in its section.
                                sectionAdapter.notifyItemRemoved(itemHolder.adapterPosition)
                            }
                            setNegativeButton(R.string.confirm_cancel) { _, _ -> }
                        }
                        .show()
            }
        }



        fun navigateToCartView(shoppingListEntity: ShoppingListEntity){
            // Throws if the fragment's view is already gone.
            val navController = Navigation.findNavController(view!!)
            val bundle= bundleOf(CartFragment.ARGS_SHOPPING_LIST_ENTITY_ID to shoppingListEntity.id)
            navController.navigate(R.id.action_shoppingListFragment_to_cartFragment, bundle)
        }


        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return HeaderViewHolder(view)
        }
        /**
         * A tap flips the state, saves it under the title so rebuilt sections keep it, and
         * refreshes everything because the section's item count changes.
         */
        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            val headerHolder= holder as HeaderViewHolder

            headerHolder.tvTitle.text = title
            headerHolder.rootView.setOnClickListener(View.OnClickListener {
                expanded = !expanded
                sectionExpanded.put(title,expanded)
                sectionAdapter.notifyDataSetChanged()
            })

        }
    }


    /**
     * The title view is looked up once when the holder is created, not on every bind.
     */
    private inner class HeaderViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: TextView
        init {
            tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
        }
    }

    private inner class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        val cartImage: ImageView = rootView.findViewById(R.id.cartImage)
        val locationAndStoreName: TextView = rootView.findViewById(R.id.locationAndStoreName)
        val date: TextView = rootView.findViewById(R.id.date)
        val totalAmount: TextView = rootView.findViewById(R.id.totalAmount)
        val discountAndTax : TextView = rootView.findViewById(R.id.discountAndTax)

    }

    /**
     * Sent on every shoppingLists emission, with the number of lists as a string under the key
     * count.
     */
    private fun logListCountEvent(count: String) {
        Timber.d("logListCountEvent: count = $count")
        val bundle = Bundle()
        bundle.putString("count",count)
        firebaseAnalytics.logEvent( "list_count", bundle)
    }
}
