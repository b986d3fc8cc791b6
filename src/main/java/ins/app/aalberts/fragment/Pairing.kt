/*
 * Lets the user type or scan an asset identifier and a tracer serial, then asks a remote API to
 * pair them. Both fields are mirrored in the activity-shared QrCodeScan view model. Scan results
 * and typing write into it, and its observers push values back into the text fields. The pair
 * button checks both fields and asks for confirmation through HelperDialog. It then runs the API
 * call in a coroutine tied to the view lifecycle and shows the returned message. On each resume
 * the host activity, when it implements ViewPagerNavigation, receives the screen title.
 */
package ins.app.aalberts.fragment

import android.app.Activity.RESULT_OK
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ins.app.aalberts.R
import ins.app.aalberts.databinding.PairingLayoutBinding
import ins.app.aalberts.scanner.QrScan
import ins.app.aalberts.utils.QrCodeScan
import ins.app.aalberts.utils.ScreenDatas
import ins.lib.aalberts.api.Api
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs
import kotlinx.coroutines.launch

class Pairing : Fragment(R.layout.pairing_layout) {
    private var _binding: PairingLayoutBinding? = null
    /**
     * Only valid between onCreateView and the destruction of the view; any access outside that
     * window throws through the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Base URL passed to Api.apiCall for the pair request.
     */
    val ip = "http://203.0.113.10:1884"

    /**
     * Scoped to the host activity, so the scanned values are shared with its other screens and
     * outlive this fragment's view.
     */
    private val qrCodeScan: QrCodeScan by activityViewModels()
    private val screenDatas: ScreenDatas by activityViewModels()

    private var navigator: ViewPagerNavigation? = null

    // Lance le scan de QrCode
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Missing extras become empty strings, and the checks below skip empty values. A scan
            // that returns only an asset therefore leaves the current tracer untouched.
            val asset = result.data?.getStringExtra("asset") ?: ""
            val tracer = result.data?.getStringExtra("tracer") ?: ""
            if (asset.isNotEmpty()) qrCodeScan.setAsset(asset)
            if (tracer.isNotEmpty()) qrCodeScan.setTracer(tracer)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe cast: if the activity does not implement ViewPagerNavigation, navigator stays null
        // and the onResume calls do nothing.
        navigator = context as? ViewPagerNavigation
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PairingLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only hexadecimal characters are kept
        val filter = InputFilter { source, start, end, _, _, _ ->
            source.ifEmpty {
                // Returning null accepts the change unaltered, so deletions, which arrive with an
                // empty source, are never filtered.
                return@InputFilter null
            }
            val filtered = StringBuilder()
            for (c in source.subSequence(start, end)) {
                // Both letter cases pass. For example, typing "3fZ9" keeps "3f9". The value is
                // uppercased only when sent.
                if (c.isDigit() || Character.toLowerCase(c) in 'a'..'f') {
                    filtered.append(c)
                }
            }
            filtered
        }
        // The hex filter runs before the length cap. Pasting "12-34-56-78-9A" into an empty field
        // becomes "123456789A", then is cut to "12345678".
        binding.SnScanned.filters = arrayOf(filter, InputFilter.LengthFilter(8))

        // Mise à jour de l'affichage SN
        qrCodeScan.tracer.observe(viewLifecycleOwner) { newText ->
            if (binding.SnScanned.text.toString() != newText) {
                // The inequality check avoids rewriting the field, and resetting its cursor, when
                // the value just came from this field's own typing.
                binding.SnScanned.setText(newText)
            }
        }
        binding.SnScanned.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only edits made while the field has focus reach the view model. Text set by the
                // observer on an unfocused field is not echoed back.
                if (binding.SnScanned.isFocused) {
                    qrCodeScan.setTracer(s.toString())
                }
            }
        })
        // Any editor action, such as Done or Enter, ends editing, and returning true consumes the
        // event.
        binding.SnScanned.setOnEditorActionListener { _, _, _ ->
            binding.SnScanned.clearFocus()
            hideKeyboard(binding.SnScanned)
            true
        }
        // Same two-way sync as the serial field, without character filtering.
        qrCodeScan.asset.observe(viewLifecycleOwner) { newText ->
            if (binding.AssetScanned.text.toString() != newText) {
                binding.AssetScanned.setText(newText)
            }
        }
        binding.AssetScanned.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.AssetScanned.isFocused) {
                    qrCodeScan.setAsset(s.toString())
                }
            }
        })
        binding.AssetScanned.setOnEditorActionListener { _, _, _ ->
            binding.AssetScanned.clearFocus()
            hideKeyboard(binding.AssetScanned)
            true
        }

        // Mise à jour à chaud (lancement du scan)
        binding.cameraButtonAsset.setOnClickListener {
            val options = ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.fade_in,
                R.anim.fade_out
            )

            val intent = Intent(requireContext(), QrScan::class.java)
            // Tells QrScan which field started the scan. The result is still read through the same
            // launcher, which applies whichever extras come back.
            intent.putExtra("fromAsset", true)
            HelperLogs.addLog(requireActivity(), "Pairing", "Open QrScan from Asset")
            scanLauncher.launch(intent, options)
        }
        binding.cameraButtonTracer.setOnClickListener {
            val options = ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.fade_in,
                R.anim.fade_out
            )

            val intent = Intent(requireContext(), QrScan::class.java)
            intent.putExtra("fromAsset", false)
            HelperLogs.addLog(requireActivity(), "Pairing", "Open QrScan from Tracer")
            scanLauncher.launch(intent, options)
        }

        // Reads the text fields directly rather than the view model, so the values sent are
        // exactly what is displayed.
        binding.pairing.setOnClickListener {
            val assetTxt = binding.AssetScanned.text.toString()
            val snTxt = binding.SnScanned.text.toString()
            // Both fields are required. Otherwise only the invalid-input warning is shown.
            if (assetTxt.isNotEmpty() && snTxt.isNotEmpty()) {
                HelperDialog.show(
                    requireActivity(),
                    getString(R.string.warning),
                    getString(R.string.sure_to_pair),
                    false,
                    true,
                    getString(R.string.yes),
                    getString(R.string.no),
                    false
                ) { result ->
                    if (result) {
                        // Preparation de la Query
                        val params = listOf<Pair<String, String>>(Pair("asset", assetTxt), Pair("device", snTxt.uppercase()))

                        // Lancement de l'appel en couroutine (Evite le freeze UI)
                        viewLifecycleOwner.lifecycleScope.launch {

                            // Affichage d'un PopUp de chargement
                            HelperDialog.show(
                                requireActivity(),
                                getString(R.string.information),
                                getString(R.string.api_call_in_progress)
                            )

                            // Appel a l'API pour faire le pair
                            HelperLogs.addLog(requireActivity(), "Pairing", "Api call : pair")
                            // The result pair's first value is the success flag, and its second
                            // holds the fields read by name below.
                            val answer = Api.apiCall(requireContext(), ip, "", "pair", params)

                            // Construction du message de resultat
                            val msg = try {
                                // The key is chosen by the success flag. A missing key throws and
                                // is turned into an "Error : ..." message instead of crashing.
                                if (answer.first) answer.second.getString("answer")
                                else answer.second.getString("error")
                            } catch (e: Exception) {
                                "Error : $e"
                            }
                            // Server line breaks become blank lines, for example "Paired<br>OK"
                            // shows as "Paired", an empty line, then "OK".
                            val formattedMsg = msg.replace("<br>", "\n\n")
                            HelperLogs.addLog(requireActivity(), "Pairing", "Api result : $formattedMsg")

                            // Affichage du popup dédié pour le résultat
                            HelperDialog.show(
                                requireActivity(),
                                getString(R.string.api_result),
                                formattedMsg,
                                true,
                                false,
                                getString(R.string.ok)
                            )
                        }
                    } else {
                        // Declining the confirmation just closes the dialog, and no request is
                        // made.
                        HelperDialog.dismiss(requireActivity())
                    }
                }
            } else {
                HelperDialog.show(
                    requireActivity(),
                    getString(R.string.warning),
                    getString(R.string.invalid_input),
                    true,
                    false,
                    getString(R.string.ok)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Records this screen as the previous item in the shared ScreenDatas each time it becomes
        // visible, then sets the title and clears the status text.
        screenDatas.setPreviousItem(R.id.pairingMenu)
        navigator?.setScreenName(resources.getString(R.string.pairing))
        navigator?.setStatusInfo("")
    }
}
