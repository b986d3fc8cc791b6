/*
 * Lets the user type or scan an eight-character hexadecimal tracer identifier, ask for
 * confirmation, and send it upper-cased to an "unpair_tracer" API call, then shows the answer or
 * error text. The text field and the activity-scoped QrCodeScan view model mirror each other:
 * scanner results and focused typing both go through setTracer, and the tracer observer writes
 * back into the field only when the text differs. On each resume, a host activity that implements
 * ViewPagerNavigation receives this screen's title.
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
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import ins.app.aalberts.R
import ins.app.aalberts.databinding.UnpairingTracerBinding
import ins.app.aalberts.scanner.QrScan
import ins.app.aalberts.utils.QrCodeScan
import ins.app.aalberts.utils.ScreenDatas
import ins.lib.aalberts.api.Api
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs
import java.util.Locale
import kotlinx.coroutines.launch

class UnpairTracer : Fragment(R.layout.unpairing_tracer) {

    private lateinit var binding: UnpairingTracerBinding

    private val qrCodeScan: QrCodeScan by activityViewModels()
    private val screenDatas: ScreenDatas by activityViewModels()
    private var navigator: ViewPagerNavigation? = null

    /**
     * Registered as a property initializer, so it exists before the fragment is created. A
     * RESULT_OK scan stores its "tracer" extra, or an empty string if the extra is absent, and the
     * observer then copies it into the field. Any other result code leaves the value unchanged.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val tracer = result.data?.getStringExtra("tracer") ?: ""
            qrCodeScan.setTracer(tracer)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves navigator null when the host does not implement ViewPagerNavigation,
        // so the later safe calls do nothing.
        navigator = context as? ViewPagerNavigation
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity after detaching.
        navigator = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UnpairingTracerBinding.inflate(inflater, container, false)
        return binding.root
    }


    private fun hideKeyboard(v: View) {
        val imm = v.context.getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps only 0-9 and a-f in either case from the inserted range; for example, pasting
        // "1g2H3c" inserts "123c". An empty source (a deletion) returns null and is accepted
        // unchanged.
        val hexFilter = InputFilter { source, start, end, _, _, _ ->
            if (source.isEmpty()) return@InputFilter null
            val sb = StringBuilder()
            for (i in start until end) {
                val c = source[i]
                if (c.isDigit() || Character.toLowerCase(c) in 'a'..'f') {
                    sb.append(c)
                }
            }
            sb
        }
        // The hex filter runs before the length cap, so rejected characters never count toward the
        // eight.
        binding.SnScanned.filters = arrayOf(hexFilter, InputFilter.LengthFilter(8))
        // The equality check keeps the field and cursor unchanged when the value just came from
        // the field itself, which stops a loop between this observer and the text watcher.
        qrCodeScan.tracer.observe(viewLifecycleOwner) { v ->
            if (binding.SnScanned.text.toString() != v) binding.SnScanned.setText(v)
        }
        binding.SnScanned.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only focused edits are pushed, so setText calls from the observer are not echoed
                // back into the view model.
                if (binding.SnScanned.isFocused) qrCodeScan.setTracer(s.toString())
            }
        })
        // Every editor action ends editing and hides the keyboard, and returning true consumes the
        // action.
        binding.SnScanned.setOnEditorActionListener { _, _, _ ->
            binding.SnScanned.clearFocus()
            hideKeyboard(binding.SnScanned)
            true
        }
        binding.cameraButton.setOnClickListener {
            val options = ActivityOptionsCompat.makeCustomAnimation(requireContext(), R.anim.fade_in, R.anim.fade_out)
            val intent = Intent(requireContext(), QrScan::class.java).putExtra("fromAsset", false)
            HelperLogs.addLog(requireActivity(), "UnpairTracer", "Open QrScan from Tracer")
            scanLauncher.launch(intent, options)
        }
        binding.unpairingTracer.setOnClickListener() {
            val tracer = binding.SnScanned.text.toString()
            // An empty field shows an invalid-input warning instead of the confirmation dialog.
            if (tracer.isNotEmpty()) {
                HelperDialog.show(requireActivity(), getString(R.string.warning), getString(R.string.sure_to_unpair_device), false, true, getString(R.string.yes), getString(R.string.no), false) { confirmed ->
                    if (confirmed) {
                        // Locale.ROOT upper-casing normalizes lowercase hex, so "00ab12cd" is sent
                        // as "00AB12CD".
                        val param = mapOf("device" to tracer.uppercase(Locale.ROOT))
                        viewLifecycleOwner.lifecycleScope.launch {
                            HelperDialog.show(requireActivity(), getString(R.string.information), getString(R.string.api_call_in_progress))
                            HelperLogs.addLog(requireActivity(), "UnpairTracer", "Api call : unpair_tracer")
                            val api = Api.apiCall(requireContext(), ip, "", "unpair_tracer", param.toList())
                            var apiAnswer: String
                            try {
                                // api.first chooses between the "answer" and "error" keys of
                                // api.second; if the lookup throws, the exception text becomes the
                                // message.
                                apiAnswer = if (api.first) { api.second.getString("answer") } else { api.second.getString("error") }
                            } catch (e: Exception) {
                                apiAnswer = "Error : $e"
                            }
                            // HTML line breaks become blank lines for the plain-text dialog.
                            apiAnswer = apiAnswer.replace("<br>", "\n\n")
                            HelperLogs.addLog(requireActivity(), "UnpairTracer", "Api result : ${apiAnswer}")
                            HelperDialog.show(requireActivity(), getString(R.string.api_result), apiAnswer, true, false, getString(R.string.ok))
                        }
                        // Returning here skips the dismiss below, which runs only when the user
                        // declines.
                        return@show
                    }
                    HelperDialog.dismiss(requireActivity())
                }
            } else {
                HelperDialog.show(requireActivity(), getString(R.string.warning), getString(R.string.invalid_input), true, false, getString(R.string.ok))
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Records this menu entry as the previous item and clears the status line each time the
        // screen becomes visible.
        screenDatas.setPreviousItem(R.id.unpairTracerMenu)
        navigator?.setScreenName(resources.getString(R.string.unpair_from_tracer))
        navigator?.setStatusInfo("")
    }
    /**
     * Base address passed to the unpair API call.
     */
    val ip = "http://203.0.113.10:1884"
}
