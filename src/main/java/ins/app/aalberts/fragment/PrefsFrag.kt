/*
 * Lets the user pick the app language from a spinner and apply it once confirmed. The
 * activity-scoped view model holds the chosen index, a pending-changes flag and the stored prefs.
 * A flow collector pushes the stored index into the spinner, and the spinner listener writes user
 * picks back and raises the changes flag. A LiveData observer shows the save button while changes
 * are pending, or reloads stored prefs when none are. Saving persists through the view model, then
 * switches the application locales.
 */
package ins.app.aalberts.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ins.app.aalberts.R
import ins.app.aalberts.databinding.PrefsLayoutBinding
import ins.app.aalberts.utils.PrefsDatas
import ins.app.aalberts.utils.PrefsDatasFactory
import ins.app.aalberts.utils.PrefsRepository
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs
import kotlinx.coroutines.launch
import java.util.Locale

class PrefsFrag : Fragment(R.layout.prefs_layout) {

    lateinit var binding: PrefsLayoutBinding
    // Utilisation de la factory pour l'initialisation
    // Utilisation moderne avec activityViewModels
    val prefsDatas: PrefsDatas by activityViewModels {
        // The factory lambda runs on first access, so the fragment must be attached by then.
        PrefsDatasFactory(PrefsRepository(requireContext()))
    }

    // Vrai jusqu'à la première sélection du spinner, déclenchée par l'initialisation
    var isInit: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PrefsLayoutBinding.inflate(inflater, container, false)
        return binding.root
        }

    private fun observeData() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                prefsDatas.langChoice.collect {langIndex ->
                    binding.root.post {
                        if (isInit) {
                            // Until the first selection the collected index is ignored. A system
                            // language "fr" selects the first entry whose uppercased text ends
                            // with "FR", and index 0 is used when no entry matches.
                            val systemLang = Locale.getDefault().language.uppercase()
                            val languages = resources.getStringArray(R.array.language)
                            val index = languages.indexOfFirst { it.uppercase().endsWith(systemLang) }
                            if (index != -1) {
                                binding.langChoose.setSelection(index)
                            } else {
                                binding.langChoose.setSelection(0)
                            }
                        } else {
                            binding.langChoose.setSelection(langIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the three stored values in one suspend call and republishes them, which makes the
     * langChoice collector re-select the stored language.
     */
    private suspend fun getPrefs() {
        val (langIndex, prefsValue, prefsStatus) = prefsDatas.getPrefs()
        prefsDatas.setLangChoice(langIndex)
        prefsDatas.setPrefsValue(prefsValue)
        prefsDatas.setPrefsStatus(prefsStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.language,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.root.post{binding.langChoose.adapter = adapter}

        binding.langChoose.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                // The first selection comes from the spinner's own setup rather than the user, so
                // it only clears the flag and neither logs nor marks changes.
                if (isInit) {
                    isInit = false
                    return
        }
                HelperLogs.addLog(requireActivity(), "PrefsFrag", "Language selected : ${binding.langChoose.getItemAtPosition(pos)}")
                prefsDatas.setLangChoice(pos)
                prefsDatas.setChanges(true)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        binding.save.setOnClickListener { view: View ->
            HelperDialog.show(
                requireActivity(),
                getString(R.string.information),
                getString(R.string.apply_change_ask),
                isYesNo = true,
                positiveMSG = getString(R.string.yes),
                negativeMSG = getString(R.string.no)
            ){ response: Boolean ->
                if (response) {
                    prefsDatas.save()
                    // The language tag is the last two characters of the entry text, so each array
                    // entry has to end with its code. Changes are cleared before the locale
                    // switch, because setApplicationLocales can recreate the activity.
                    val lang = binding.langChoose.selectedItem
                        .toString()
                        .takeLast(2)
                    prefsDatas.setChanges(false)
                    HelperLogs.addLog(requireActivity(), "PrefsFrag", "Language change : new -> $lang")
                    val appLocale = LocaleListCompat.forLanguageTags(lang)
                    AppCompatDelegate.setApplicationLocales(appLocale)
                }

            }

        }
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // The view can outlive a pause, so the observer of an earlier resume goes first
        prefsDatas.changes.removeObservers(viewLifecycleOwner)
        prefsDatas.changes.observe(viewLifecycleOwner) { changes ->
            if (changes){
                binding.save.visibility = View.VISIBLE
            } else {
                // False means nothing is pending, so stored prefs are reloaded, which also undoes
                // an unsaved spinner choice.
                lifecycleScope.launch {
                    getPrefs()
                }
                binding.save.visibility = View.GONE
            }
        }
        // Navigation entre les vues
        navigator?.let { nav ->
            nav.setScreenName(
                resources.getString(R.string.menu_preferences),
                false
            )

        }
        navigator?.setStatusInfo("", false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // navigator stays null when the host does not implement ViewPagerNavigation, which is why
        // each use goes through ?.
        navigator = if (context is ViewPagerNavigation) context
        else null
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    private var navigator: ViewPagerNavigation? = null
}
