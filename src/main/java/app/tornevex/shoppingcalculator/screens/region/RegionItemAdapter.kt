package app.tornevex.shoppingcalculator.screens.region

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.databinding.RecycleviewRegionItemBinding
import timber.log.Timber

/**
 * Recycleview Adapter for Region Recycleview
 * @param clickListener is a callback of Recycleview Click Listeners
 */
class RegionItemAdapter(private val clickListener: RecycleViewClickListener)
    : ListAdapter<LocationEntity, RegionItemAdapter.ViewHolder>(RegionItemDiffCallback()) {

    init {
        Timber.d( "RegionItemAdapter.init()")
    }

    /**
     * To Bind the Data into the Region Item Rows
     * @param holder is the ViewHolder
     * @param position is the current list index
     */
    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Timber.d( "RegionItemAdapter.onBindViewHolder()")
        // getItem reads from the list last submitted to the ListAdapter, and
        // RegionItemDiffCallback decides which rows rebind when that list changes.
        val item = getItem(position)
        holder.bind(item, clickListener)
    }

    /**
     * Create a ViewHolder to represent the UI for each item in the recycleview
     * @param parent is the recycleview
     * @param viewType is the view type, it is used to differentiate multiple views, defaults to zero
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Timber.d( "RegionItemAdapter.onCreateViewHolder()")
        return ViewHolder.from(parent)
    }

    /**
     * ViewHolder class for Region Item, ViewHolder holds references to views and view data
     * @param binding is the association between a variable in the UI layout(regionItem) and a LocationEntity Class
     * @property nameTxt is a reference to the region name textview
     * @property radioButton is a reference to the radio button for setting default region
     * @property delete is a reference to the imageview for delete button
     */
    class ViewHolder(private val binding: RecycleviewRegionItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * These views are looked up once per holder rather than on every bind, since holders are
         * reused across rows.
         */
        private val nameTxt: TextView = itemView.findViewById(R.id.mRegionNameTxt)
        private val radioButton: RadioButton = itemView.findViewById(R.id.mRegionRadioButton)
        private val delete: ImageView = itemView.findViewById(R.id.mDeleteRegion)

        /**
         * To bind data and call the callback method when a recycleview item is clicked
         * @param item is the LocationEntity Insteance
         * @param clickListener is the call back for all the click listeners
         */
        fun bind(item: LocationEntity, clickListener: RecycleViewClickListener){
            // Listeners are set again on every bind because the holder is recycled and each lambda
            // captures this item. adapterPosition is read at click time, so it can be
            // RecyclerView.NO_POSITION (-1) if the row was removed in the meantime.
            Timber.d( "ViewHolder.bind()")

            //To set the on click listerner of every single item in the recycle view
            itemView.setOnClickListener{ clickListener.onEditItem(item, adapterPosition) }

            //To set the on click listerner nameTxt
            nameTxt.setOnClickListener{ clickListener.onEditItem(item, adapterPosition) }

            //To set the on click listerner for the radio button
            radioButton.setOnClickListener{ clickListener.onUpdateItemDefault(item, adapterPosition) }

            //To set the on click listerner for the delete imageview
            delete.setOnClickListener{ clickListener.onDeleteItem(item, adapterPosition) }

            // executePendingBindings applies the new item now instead of on the next frame, so a
            // recycled row never briefly shows the previous location's name or radio state.
            binding.regionItem = item
            binding.executePendingBindings()
        }

        companion object {
            /**
             * To inflate the recyle view item row into Layout Inflater
             * @param parent is the recycleview
             */
            fun from(parent: ViewGroup): ViewHolder{
                Timber.d( "ViewHolder.from()")
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToParent is false because RecyclerView adds the view itself, while passing
                // parent still gives the root its layout params.
                val binding = RecycleviewRegionItemBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

}
