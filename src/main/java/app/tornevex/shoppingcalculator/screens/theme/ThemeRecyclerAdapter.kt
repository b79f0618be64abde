/*
 * Lists theme rows as colour bars with a check mark on the selected one and tracks which row the
 * user picked. The selection starts unset at -1 and is set to the installed theme's row the first
 * time that row binds. Each tap on a different row moves the selection, notifies the listener and
 * redraws all rows. The fragment reads the result through getSelectedTheme and isThemeChange.
 */
package app.tornevex.shoppingcalculator.screens.theme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.utils.ThemeManager

class ThemeRecyclerAdapter(private val context: Context, private val themes: List<ThemeViewModel>,
                           private val onThemeChangeListener: OnThemeChangeListener
) : RecyclerView.Adapter<ThemeRecyclerAdapter.RecyclerViewHolder>() {

    /**
     * Index into themes of the checked row, or -1 before any row is chosen. currentTheme is the
     * installed theme's name, captured once at construction.
     */
    private var selectedStarPosition = -1
    private var currentTheme = ThemeManager.getCurrentTheme(context)

    inner class RecyclerViewHolder(itemView: View, private val adapter: ThemeRecyclerAdapter) : RecyclerView.ViewHolder(itemView) {
        private val colorBar: View = itemView.findViewById(R.id.mThemeColorBar)
        val checkImage: ImageView = itemView.findViewById(R.id.checkImage)

        fun bindData(themeViewModel: ThemeViewModel, position: Int) {
            colorBar.setBackgroundColor(themeViewModel.primaryColor)

            if(position == selectedStarPosition) {
                checkImage.visibility = View.VISIBLE
            } else {
                checkImage.visibility = View.INVISIBLE
            }

            // Recycled item views keep their listener, so it is attached once per view and reads
            // adapterPosition at tap time rather than the bound position.
            if(!itemView.hasOnClickListeners()) {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(adapterPosition != selectedStarPosition) {
                            selectedStarPosition = adapterPosition
                            checkImage.visibility = View.VISIBLE
                            onThemeChangeListener.changeThemeColor(themes[selectedStarPosition])
                            notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }

    /**
     * With no selection yet, the installed theme counts as selected, so isThemeChange is false.
     * For example, with B installed and row C tapped, this returns C and isThemeChange is true.
     */
    fun getSelectedTheme(): String {
        if(selectedStarPosition == -1) {
            return currentTheme
        } else {
            return this.themes[selectedStarPosition].theme
        }
    }

    fun isThemeChange(): Boolean {
        return currentTheme != getSelectedTheme()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recycleview_theme_item, viewGroup, false)
        return RecyclerViewHolder(view, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerViewHolder, position: Int) {
        val themeViewModel = themes[position]
        try {
            if(selectedStarPosition == -1 && themeViewModel.theme == currentTheme) {
                selectedStarPosition = position
            }
            viewHolder.bindData(themeViewModel, position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return themes.size
    }

    interface OnThemeChangeListener {
        fun changeThemeColor(viewModel: ThemeViewModel)
    }
}
