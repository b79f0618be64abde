/*
 * Lists regions as rows and shows a check mark on the row whose id matches selectedRegion. A tap
 * on another row makes it the selection. The dialog fills regionList and calls
 * notifyDataSetChanged. Each bind works out the check mark again from selectedRegion, so the full
 * rebind after a tap clears the old mark. The dialog reads selectedRegion back when the user
 * confirms.
 */
package app.tornevex.shoppingcalculator.screens.cart.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.LocationEntity
import timber.log.Timber

class SelectRegionAdapter(
    var regionList: ArrayList<LocationEntity>,
    var selectedRegion: LocationEntity
) : RecyclerView.Adapter<SelectRegionAdapter.RowViewHolder>() {

    /**
     * Position of the row last bound or tapped as selected. It stays NO_POSITION until such a row
     * is bound.
     */
    var checkedPosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return regionList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycleview_select_region_item, parent, false)

        return RowViewHolder(view)
    }


    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val region = regionList[position]
        holder.bind(region)
    }

    inner class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView
        val checkImage: ImageView

        init {
            name = itemView.findViewById(R.id.name)
            checkImage = itemView.findViewById(R.id.checkImage)
        }

        fun bind(item: LocationEntity) {
            Timber.d("bind: " + item.name)
            name.text = item.name

            // Rows are matched by id rather than by object identity, so a region loaded again from
            // the database still matches the one passed in.
            if (item.id == selectedRegion.id) {
                checkImage.visibility = View.VISIBLE
                checkedPosition = adapterPosition
            } else {
                checkImage.visibility = View.GONE
            }

            // Views are recycled, so the listener is set only once per holder. It reads
            // adapterPosition at click time and so acts on whichever row the holder shows then.
            if (!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        Timber.d("click on position: " + adapterPosition + ", selectedPosition: " + checkedPosition)

                        if (checkedPosition != adapterPosition) {
                            selectedRegion = regionList.get(adapterPosition)
                            notifyDataSetChanged();

                            checkedPosition = adapterPosition
                            checkImage.visibility = View.VISIBLE
                        }
                    }
                })
            }
        }
    }
}
