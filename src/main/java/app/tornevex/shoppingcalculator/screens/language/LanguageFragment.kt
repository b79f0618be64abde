/*
 * Shows a list of languages with a check mark on the chosen one, plus an ad banner, and applies
 * the choice when the menu's done item is tapped. onCreateView builds the rows from
 * LocaleManager's language-to-locale map and hands them to the adapter, which tracks which row is
 * selected. When done is tapped, changeLanguage asks the adapter whether the selection differs
 * from the current language. If it does, the choice is logged to analytics, stored through
 * LocaleManager and the hosting MainActivity is asked to reload. Otherwise the screen pops off the
 * back stack. The adapter field is only set in onCreateView, so the menu handler relies on the
 * view having been created first.
 */
package app.tornevex.shoppingcalculator.screens.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.BaseFragment
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.databinding.FragmentLanguageBinding
import app.tornevex.shoppingcalculator.extensions.loadAdMob
import app.tornevex.shoppingcalculator.utils.LocaleManager

class LanguageFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: LanguageRecyclerAdapter

    /**
     * Each map entry becomes one row whose locale is the ISO 3 code of the Locale value and whose
     * language is the map key, in the map's iteration order.
     */
    private fun getData(): ArrayList<LanguageViewModel> {
        val list = arrayListOf<LanguageViewModel>()
        for ((key, value) in LocaleManager.LANGUAGE_TO_LOCALE.entries) {
            list.add(LanguageViewModel(value.isO3Language, key))
        }
        return list
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        val binding = FragmentLanguageBinding.inflate(inflater, container, false)

        // Without this, onCreateOptionsMenu is not called and the done item never appears.
        setHasOptionsMenu(true)


        recyclerView = binding.languageRecylcerview
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)
        adapter = LanguageRecyclerAdapter(requireContext(), getData())
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // Fills the content frame with a banner that uses the settings ad unit id.
        loadAdMob(binding.contentFrame, resources.getString(R.string.admob_unit_id_setting))
        return binding.root
    }

    override fun getFragmentName(): String? {
        return "LanguageFragment"
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_language, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.done -> changeLanguage()
        }
        // Super is still called after handling done, so the base class also sees the selection.
        return super.onOptionsItemSelected(item)
    }

    private fun changeLanguage() {
        // This is false when no row was tapped or the tapped row matches the language already in
        // use.
        if (adapter.isLanguageChanged()) {
            val selectedLanguage = adapter.getSelectedLanguage()
            logChangeLanguageEvent(selectedLanguage)
            // If the context is not a MainActivity, the new language is stored but nothing
            // reloads.
            LocaleManager.setNewLanguage(selectedLanguage)
            (context as? MainActivity)?.reload()
        } else {
            val navController = Navigation.findNavController(requireView())
            navController.popBackStack()
        }
    }

    private fun logChangeLanguageEvent(selectedLanguage: String) {
        val args = Bundle()
        args.putString("language", selectedLanguage)
        // Logged under the name change_language, with the chosen language in the language
        // parameter.
        firebaseAnalytics.logEvent("change_language", args)
    }
}
