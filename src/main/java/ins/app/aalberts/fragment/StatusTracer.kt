/*
 * Lets the user type or scan a hex device identifier of up to eight characters, queries its status
 * through a remote API call and shows the answer in a dialog. The text field and the
 * activity-scoped qrCodeScan view model mirror each other. The observer pushes the model's tracer
 * value into the field, and the text watcher pushes typed text back only while the field has
 * focus, so values set from the model are not echoed back. Scan results come back through
 * scanLauncher, which stores them in the same view model. onResume records this screen in
 * screenDatas and sets the host's title through navigator.
 */
package ins.app.aalberts.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import ins.app.aalberts.R
import ins.app.aalberts.databinding.StatusTracerBinding
import ins.app.aalberts.scanner.QrScan
import ins.app.aalberts.utils.QrCodeScan
import ins.app.aalberts.utils.ScreenDatas
import ins.lib.aalberts.api.Api
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs
import kotlinx.coroutines.launch

class StatusTracer : Fragment(R.layout.status_tracer)
{
    private lateinit var binding: StatusTracerBinding
    /**
     * Set in onAttach only when the host context implements ViewPagerNavigation, and cleared in
     * onDetach; callers use ?. so a host without that interface just skips those calls.
     */
    private var navigator: ViewPagerNavigation? = null
    /**
     * Base address passed to Api.apiCall for the status query.
     */
    val ip : String = "http://203.0.113.10:1884"

    private val qrCodeScan: QrCodeScan by activityViewModels()
    private val screenDatas: ScreenDatas by activityViewModels()

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment starts. A non-OK result leaves the model untouched, while an
     * OK result without the "tracer" extra sets an empty tracer.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK)
        {
            val scannedResult = result.data?.getStringExtra("tracer") ?: ""
            qrCodeScan.setTracer(scannedResult)
        }
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // A safe cast, so a host that does not implement the interface yields null instead of
        // throwing.
        navigator = context as? ViewPagerNavigation
    }

    override fun onDetach()
    {
        super.onDetach()
        navigator = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StatusTracerBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // --- Input filter for TEXT-Field: hex characters only, at most 8
        binding.SnScanned.filters = arrayOf<InputFilter>(
            InputFilter { source, start, end, _, _, _ ->
                if (source.isEmpty()) return@InputFilter null
                // Only hex digits from the inserted range are kept, and returning the builder
                // replaces the insertion. For example, pasting "1G2h3f" keeps "123f", and the
                // length filter then caps the total at 8. A null return above accepts empty edits
                // such as deletions unchanged.
                val filtered = StringBuilder()
                for (char in source.subSequence(start, end))
                    if (char.isDigit() || (char.lowercaseChar() in 'a'..'f'))
                        filtered.append(char)
                filtered
            },
            InputFilter.LengthFilter(8)
        )

        // --- Observers ---
        qrCodeScan.tracer.observe(viewLifecycleOwner) { value ->
            if (binding.SnScanned.text.toString() != value)
                binding.SnScanned.setText(value)
        }

        binding.SnScanned.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Ignore if value is coming from ViewModel
                if (binding.SnScanned.isFocused)
                    qrCodeScan.setTracer(s.toString())
            }
        })

        // Any editor action drops focus and closes the keyboard, and returning true consumes the
        // action.
        binding.SnScanned.setOnEditorActionListener { _, _, _ ->
            binding.SnScanned.clearFocus()
            hideKeyboard(binding.SnScanned)
            true
        }

        binding.cameraButton.setOnClickListener {
            val options = ActivityOptionsCompat.makeCustomAnimation(requireContext(), R.anim.fade_in, R.anim.fade_out)
            val intent = Intent(requireContext(), QrScan::class.java)

                .putExtra("fromAsset", false)

            HelperLogs.addLog(requireActivity(),"StatusTracer", "Open QrScan from Tracer")
            // The fade animation travels in the options, and the scan result is handled by the
            // scanLauncher callback.
            scanLauncher.launch(intent, options)
        }

        // --- Tracer check ---
        binding.checkTracer.setOnClickListener {
            val input = binding.SnScanned.text.toString()
            if (input.isNotEmpty())
            {
                // --- API preparation
                val params = listOf("device" to input.uppercase())
                // Tied to the view lifecycle, so the call's coroutine is cancelled if the view is
                // destroyed while it is running.
                viewLifecycleOwner.lifecycleScope.launch {
                    HelperDialog.show(requireActivity(), getString(R.string.information), getString(R.string.api_call_in_progress))
                    HelperLogs.addLog(requireActivity(), "StatusTracer", "Api call : statut_tracer")
                    val result = Api.apiCall(requireContext(), ip, "", "statut_tracer", params)

                    // A missing "answer"/"error" key lands in the catch and is shown as text
                    // instead of crashing.
                    val apiResult = try {
                        // The first value of the result picks which key of the second is read:
                        // "answer" on success and "error" otherwise.
                        if (result.first)
                        {
                            result.second.getString("answer")
                        }
                        else
                        {
                            result.second.getString("error")
                        }
                    } catch (e: Exception) {
                        "Error : $e"
                    }

                    // Each <br> in the server text becomes a blank line, so "OK<br>Online" shows
                    // as two paragraphs.
                    val apiResultPretty = apiResult.replace("<br>", "\n\n")
                    HelperLogs.addLog(requireActivity(), "StatusTracer", "Api result : $apiResultPretty")
                    HelperDialog.show(requireActivity(), getString(R.string.api_result), apiResultPretty, true, false, getString(R.string.ok))
                }
            }
            else
                HelperDialog.show(requireActivity(), getString(R.string.warning), getString(R.string.invalid_input), true, false, getString(R.string.ok))
        }

    }

    override fun onResume()
    {
        super.onResume()
        // Stores this menu item as the previous item in the shared model.
        screenDatas.setPreviousItem(R.id.statutTracerMenu)
        navigator?.setScreenName(resources.getString(R.string.tracer_status))
        // Clears any status text left by another screen.
        navigator?.setStatusInfo("")
    }

}
