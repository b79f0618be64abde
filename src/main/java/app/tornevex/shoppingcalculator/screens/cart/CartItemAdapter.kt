package app.tornevex.shoppingcalculator.screens.cart

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.databinding.RecycleviewCartItemBinding
import app.tornevex.shoppingcalculator.screens.common.ItemNameWithPostion
import app.tornevex.shoppingcalculator.utils.ImageUtil
import timber.log.Timber
import java.util.Locale

/**
 * Recycleview Adapter for the cart items, newest first
 * @param cartItems is the adapter's own list; the fragment changes it only through addAll,
 * addItem, updateItem and deleteItem
 * @param clickListener is a callback of Recycleview Click Listeners
 */
class CartItemAdapter(
    private val cartItems: ArrayList<ShoppingItemEntity>,
    private val clickListener: RecycleViewClickListener
) : RecyclerView.Adapter<CartItemAdapter.ViewHolder>() {

    /**
     * Amounts are formatted with the list's locale. Rows bound before setLocale use the default.
     */
    private var locale: Locale = Locale.getDefault()

    /**
     * Id of the row being edited in the calculator, or null. The fragment sets and clears it; the
     * row's detail text is highlighted while its id matches.
     */
    var selectedItemId: Long? = null

    init {
        Timber.d("CartItemAdapter.init()")
    }

    /**
     * Takes effect on the next bind of each row.
     */
    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /**
     * Replaces all rows with the given items.
     */
    fun addAll(items: ArrayList<ShoppingItemEntity>) {
        cartItems.clear()
        cartItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * A new item goes on top, matching the newest-first order of the list.
     */
    fun addItem(item: ShoppingItemEntity) {
        cartItems.add(0, item)
        notifyItemInserted(0)
    }

    fun updateItem(item: ShoppingItemEntity, position: Int) {
        cartItems[position] = item
        notifyItemChanged(position)
    }

    fun deleteItem(position: Int) {
        cartItems.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return cartItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = RecycleviewCartItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(cartItems[position])
    }

    /**
     * ViewHolder class for a cart item row
     * @param binding holds the row's views
     */
    inner class ViewHolder(private val binding: RecycleviewCartItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ShoppingItemEntity) {
            // Listeners are set again on every bind because each lambda captures this item. The
            // position is read at click time, since rows move as items are added or deleted.
            binding.cartItemName.setText(item.name)
            binding.cartItemDetail.text = item.detail(locale)
            binding.cartItemSubTotal.text = item.subTotalStr(locale)
            highlightDetail(item)

            // Without a photo the placeholder is shown, and a tap takes one.
            val thumbnail = item.thumbnail
            if (thumbnail == null) {
                binding.cartItemImage.setImageResource(R.drawable.thumbnail2_black)
            } else {
                binding.cartItemImage.setImageBitmap(ImageUtil.byteArrayToBitmap(thumbnail))
            }
            binding.cartItemImage.setOnClickListener {
                clickListener.showOrTakePhoto(item, adapterPosition)
            }

            // The fragment sets or clears selectedItemId in onItemClick, so the highlight follows
            // it afterwards.
            itemView.setOnClickListener {
                clickListener.onItemClick(item, adapterPosition)
                highlightDetail(item)
            }

            binding.cartItemDelete.setOnClickListener {
                clickListener.onDeleteItem(item, adapterPosition)
            }

            // Focus gained starts a name edit; focus lost hands back the field to save the name.
            binding.cartItemName.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    clickListener.onItemNameClick(ItemNameWithPostion(binding.cartItemName, adapterPosition))
                } else {
                    clickListener.onItemNameLostFocus(item, binding.cartItemName)
                }
            }
        }

        /**
         * The selected row's detail is red; the fragment turns it back to black when unselected.
         */
        private fun highlightDetail(item: ShoppingItemEntity) {
            binding.cartItemDetail.setTextColor(if (item.id == selectedItemId) Color.RED else Color.BLACK)
        }
    }
}
