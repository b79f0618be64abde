package app.tornevex.shoppingcalculator.screens.region

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.screens.common.CurrencyItem

import timber.log.Timber

/**
 * Rows come from listFiltered rather than the list ListAdapter diffs, so getItemCount and getItem
 * must stay overridden together.
 */
class CurrencyItemAdapter(private val itemOnClickListener: CurrencyItemOnClickListener) : ListAdapter<CurrencyItem, CurrencyItemAdapter.ViewHolder>(CurrencyItemDiffCallback()), Filterable {
    init {
        Timber.d("CurrencyItemAdapter.init()")
    }

    private var listUnfiltered = mutableListOf<CurrencyItem>()
    private var listFiltered = mutableListOf<CurrencyItem>()
    lateinit var selectedCurrencyItem: CurrencyItem
    private var currencyFilter: CurrencyFilter

    init {
        currencyFilter = CurrencyFilter()
    }

    override fun getItemCount() = listFiltered.size

    override fun getItem(position: Int): CurrencyItem {
        return listFiltered[position]
    }

    /**
     * A null list throws here. Both fields share the submitted instance until a filter publishes a
     * new one. They take it only once the differ has committed it, and then every row is rebound:
     * the rows come from listFiltered, which the differ's change notices do not describe.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun submitList(list: MutableList<CurrencyItem>?) {
        super.submitList(list!!) {
            listUnfiltered = list
            listFiltered = list
            notifyDataSetChanged()
        }

        // The first item flagged selected wins. If none is flagged, selectedCurrencyItem stays
        // unset and binding any row throws.
        for (currencyItem in list) {
            if(currencyItem.selected) {
                selectedCurrencyItem = currencyItem
                break
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), itemOnClickListener, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createViewHolder(parent)
    }

    // Inflating view in the onCreateViewHolder method
    private fun createViewHolder(parent: ViewGroup): ViewHolder {
        //Here is where we call the constructor of our custom class
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.recycleview_currency_item, parent, false)
        //This is where we inflate the layout
        return ViewHolder(view)
    }

    // Getting reference to the ViewHolder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val currencyTxt: TextView = itemView.findViewById(R.id.mCurrencyTxt) //Here I am fetching simple list item

        val checkImage: ImageView = itemView.findViewById(R.id.checkImage) //Here I am fetching simple list item

        fun bind(currencyItem: CurrencyItem, itemOnClickListener: CurrencyItemOnClickListener, position: Int){
            //Binding the view
            Timber.d("ViewHolder.bind(), ${currencyItem.currency}, ${currencyItem.regionCode}")

            currencyTxt.text = currencyItem.currency // Here I will assign the value to the variables

            // Selection is matched by regionCode, not by object identity, so an equal item from a
            // new list still shows the check.
            if(currencyItem.regionCode == this@CurrencyItemAdapter.selectedCurrencyItem .regionCode)
                checkImage.visibility = View.VISIBLE
            else {
                checkImage.visibility = View.GONE
            }

            // The listener is attached once per holder and reused after recycling, so it reads
            // adapterPosition at click time instead of the bound position.
            if(!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        // OnClick Listener
                        Timber.d("OnClicked ${currencyItem.currency}, ${currencyItem.regionCode}")
                        val clickedItem = getItem(adapterPosition)
                        if(clickedItem.regionCode != this@CurrencyItemAdapter.selectedCurrencyItem .regionCode) {
                            this@CurrencyItemAdapter.selectedCurrencyItem = clickedItem
                            checkImage.visibility = View.VISIBLE
                            // Rebinding every row hides the check on the previously selected row.
                            this@CurrencyItemAdapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }

    //Returns filter
    override fun getFilter(): Filter {
        return currencyFilter
    }

    //Filter Class
    inner class CurrencyFilter : Filter() {
        /**
         * Filter runs this off the main thread and publishResults on it.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()

            // An empty query returns the unfiltered list instance itself, not a copy.
            if (constraint == null || constraint.isEmpty()) {
                // if constraint(given string to filter) is null or empty than p ut original
                //list to filtered list and back to recyclerView Adapter
                results.count = listUnfiltered.size
                results.values = listUnfiltered

            } else {
                //if constraint is not null than create a new list to store filtered values
                val filterList = mutableListOf<CurrencyItem>()

                //Loop for searching the filtered value in original list
                for (currencyItem in listUnfiltered) {
                    // This is a case-insensitive substring match on currency, so "eu" matches
                    // "EUR".
                    if (currencyItem.currency.lowercase().contains(constraint.toString().lowercase())) {
                        filterList.add(currencyItem)
                    }
                }
                //put updated filter list to FilterResults variable
                results.count = filterList.size
                results.values = filterList

            }

            return results

        }

        /**
         * A full refresh is used because filtering can change the size and order arbitrarily.
         */
        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {

            //Here In Publish Results, we have to get the filtered list from results
            // and pass it to our listFiltered variable

            //Getting filtered list from FilterResults variable results
            listFiltered = results.values as MutableList<CurrencyItem>

            // Passing that filtered list to add in recyclerView list to show UI Change
            this@CurrencyItemAdapter.notifyDataSetChanged()

        }

    }

}
