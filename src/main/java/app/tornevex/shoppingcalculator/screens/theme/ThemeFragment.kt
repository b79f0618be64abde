/*
 * Lists the app's themes, previews a tapped theme on the toolbar and status bar, and applies it
 * when the done menu item is pressed. getData builds one ThemeViewModel per ThemeManager theme by
 * reading its colours, and the adapter reports taps back through changeThemeColor. Pressing done
 * with a different selection logs it, stores it through ThemeManager and has MainActivity reload.
 * Going up instead restores the installed theme's colours before popping the back stack.
 */
package app.tornevex.shoppingcalculator.screens.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentThemeBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.utils.ThemeManager

class ThemeFragment : BaseFragment(), ThemeRecyclerAdapter.OnThemeChangeListener,
    MainActivity.NavigateUpListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ThemeRecyclerAdapter

    /**
     * Switches the context theme to each entry in turn while reading its colours. Afterwards it
     * switches back to the installed theme when a name matched; if no name matches, the context is
     * left on the last theme in the list.
     */
    private fun getData(): ArrayList<ThemeViewModel> {
        val data = ArrayList<ThemeViewModel>()

        val installedTheme = ThemeManager.getCurrentTheme(requireContext())
        var installedThemeId = -1

        ThemeManager.THEMES.forEach { theme: ThemeManager.Theme ->
            if(theme.name == installedTheme) {
                installedThemeId = theme.styleRes
            }
            requireContext().setTheme(theme.styleRes)
            val primaryColor = getColor(theme.styleRes, android.R.attr.colorPrimary)
            val primaryDarkColor = getColor(theme.styleRes, android.R.attr.colorPrimaryDark)
            data.add(ThemeViewModel(theme.name, primaryColor, primaryDarkColor))
        }

        if(installedThemeId != -1) {
            // reset to installed theme
            requireContext().setTheme(installedThemeId)
        }

        return data
    }

    private fun getColor(themeResId: Int, attrResId: Int): Int {
        val attrValueResId = intArrayOf(attrResId) //attr you want to read
        val typedArray = requireContext().obtainStyledAttributes(themeResId, attrValueResId)
        // Index 0 is the only requested attribute, and 1 is returned if the style does not define
        // it.
        val color = typedArray.getColor(0, 1)
        typedArray.recycle()
        return color
    }

    /**
     * Looks up the entry whose name equals the stored theme and falls back to the first entry.
     * Each getData call rebuilds the whole list and resets the context theme. The fallback throws
     * if ThemeManager.THEMES is empty.
     */
    private fun getCurrentThemeViewModel(): ThemeViewModel {
        val currentTheme = ThemeManager.getCurrentTheme(requireContext())

        getData().forEach { theme ->
            if(currentTheme == theme.theme) {
                return theme
            }
        }

        return getData()[0]
    }

    override fun onDestroyView() {
        // Unregisters from MainActivity once the view is gone, so up navigation no longer reaches
        // this fragment.
        super.onDestroyView()
        (activity as MainActivity).setNavigationUpListener(null)
    }

    override fun navigateUp(): Boolean {
        // A tap has already recoloured the toolbar as a preview, so leaving without applying puts
        // back the installed theme's colour.
        if(adapter.isThemeChange()) {
            changeToolbarBackgroundColor(getCurrentThemeViewModel())
        }
        return Navigation.findNavController(requireView()).popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentThemeBinding.inflate(inflater, container, false)

        setHasOptionsMenu(true)

        recyclerView = binding.themeRecylcerview
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // The adapter keeps this list and calls back into changeThemeColor when a different row is
        // tapped.
        adapter = ThemeRecyclerAdapter(requireContext(), getData(), this)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        (activity as MainActivity).setNavigationUpListener(this)

        loadAdMob(binding.contentFrame, resources.getString(R.string.admob_unit_id_setting))

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_language, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Done either applies a new theme or, when the selection equals the installed theme, just
        // closes the screen; the superclass result is still returned.
        if(item.itemId == R.id.done) {
            changeTheme()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun changeTheme() {
        if(adapter.isThemeChange()) {
            val selectedTheme = adapter.getSelectedTheme()

            logChangeThemeEvent(selectedTheme)

            // The new theme is stored first, and then MainActivity is asked to reload. The reload
            // is skipped when the context is not a MainActivity.
            ThemeManager.setNewTheme(requireContext(), selectedTheme)

            (context as? MainActivity)?.reload()

        } else {
            val navController = Navigation.findNavController(requireView())
            navController.popBackStack()
        }

    }

    override fun changeThemeColor(viewModel: ThemeViewModel) {
        changeToolbarBackgroundColor(viewModel)
    }

    private fun changeToolbarBackgroundColor(viewModel: ThemeViewModel) {
        val toolbar = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(viewModel.primaryColor)
        val window = (activity as AppCompatActivity).window
        // Clearing the translucent flag and adding the system-bar-background flag are needed for
        // setStatusBarColor to take effect. The status bar gets the primary colour, not the dark
        // one.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(viewModel.primaryColor)

    }

    private fun logChangeThemeEvent(selectedTheme: String) {
        val bundle = Bundle()
        bundle.putString("theme", selectedTheme)
        // Uses the firebaseAnalytics inherited from BaseFragment, with the theme name as the only
        // parameter.
        firebaseAnalytics.logEvent("change_theme", bundle)
    }

    override fun getFragmentName(): String {
        return "ThemeFragment"
    }
}
