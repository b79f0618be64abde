/*
 * Binds language names into rows and draws a check mark on the selected row. selectedStarPosition
 * starts at -1, meaning nothing is chosen, and getSelectedLanguage then falls back to the current
 * language. The current language is read from LocaleManager once, when the adapter is built. The
 * first time the row matching that language is bound, it becomes selected, so the check starts
 * there. Tapping another row moves the selection and rebinds all rows. LanguageFragment reads
 * isLanguageChanged and getSelectedLanguage when done is tapped.
 */
package app.tornevex.shoppingcalculator.screens.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.utils.LocaleManager

class LanguageRecyclerAdapter(private val context: Context, private val languages: List<LanguageViewModel>) :
        RecyclerView.Adapter<LanguageRecyclerAdapter.RecyclerViewHolder>() {

    private var onItemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * Stays -1 if no row's name equals the current language and the user taps nothing.
     */
    var selectedStarPosition = -1
    private var currentLanguage: String = LocaleManager.getCurrentLanguage()

    /**
     * For example, with position 2 selected this returns the third row's language, and with -1 it
     * returns currentLanguage.
     */
    fun getSelectedLanguage(): String {
        return when (selectedStarPosition) {
            -1 -> currentLanguage
            else -> languages[selectedStarPosition].language
        }
    }

    fun isLanguageChanged(): Boolean {
        return currentLanguage != getSelectedLanguage()
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LanguageRecyclerAdapter.RecyclerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recycleview_language_item, viewGroup, false)
        return RecyclerViewHolder(view, this)
    }

    override fun onBindViewHolder(viewHolder: LanguageRecyclerAdapter.RecyclerViewHolder, position: Int) {
        val language = languages[position]
        try {
            // Selection is taken from the current language only while nothing is selected, so it
            // never overrides a row the user already tapped. The check is set before bindData
            // runs, so this row shows its mark on this same pass.
            if (selectedStarPosition == -1 && language.language == currentLanguage) {
                selectedStarPosition = position
            }
            viewHolder.bindData(language, position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    inner class RecyclerViewHolder(itemView: View, private val adapter: LanguageRecyclerAdapter) :
            RecyclerView.ViewHolder(itemView) {
        private val nameTxt: TextView
        internal val checkImage: ImageView

        init {
            nameTxt = itemView.findViewById(R.id.mNameTxt)
            checkImage = itemView.findViewById(R.id.checkImage)
        }


        fun bindData(data: LanguageViewModel, pos: Int) {

            nameTxt.text = data.language
            // INVISIBLE keeps the image's space in the layout, so names stay aligned whether or
            // not the row is checked.
            if (pos == selectedStarPosition) {
                checkImage.visibility = View.VISIBLE
            } else {
                checkImage.visibility = View.INVISIBLE
            }

            // Recycled item views keep their listener, so it is attached only once. It reads
            // adapterPosition at click time, which keeps it correct after the view is rebound to
            // another row.
            if (!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        // Tapping the row that is already selected changes nothing.
                        if (adapterPosition != adapter.selectedStarPosition) {
                            adapter.selectedStarPosition = adapterPosition
                            checkImage.visibility = View.VISIBLE
                            // Rebinding every row clears the mark from the previously selected
                            // row.
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }

        }
    }

    /**
     * Applies a language at once from the row's displayed name. It updates currentLanguage, stores
     * the name through LocaleManager and reloads MainActivity, skipping all three when the name
     * matches the current language.
     */
    fun onItemHolderClick(itemHolder: RecyclerViewHolder) {

        val language = itemHolder.itemView.findViewById<AppCompatTextView>(R.id.mNameTxt).text.toString()
        if (currentLanguage != language) {
            currentLanguage = language
            LocaleManager.setNewLanguage(currentLanguage)
            (context as? MainActivity)?.reload()
        }
    }
}
