/*
 * Provides a screen for unpairing an asset: the user types or scans its identifier, confirms, and
 * the screen sends a server call. The asset text stays in step with the activity-shared QrCodeScan
 * view model in both directions. Scan results and focused edits push into it, and its observer
 * writes back to the field only when the text differs. The unpair button rejects empty input and
 * asks for confirmation. It then runs a coroutine that shows a progress dialog, calls Api.apiCall
 * with "unpair_asset" and shows the answer or error text. onResume records this screen in
 * ScreenDatas and sets the host's title and status through ViewPagerNavigation.
 */
package ins.app.aalberts.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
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
import ins.app.aalberts.databinding.UnpairingAssetBinding
import ins.app.aalberts.scanner.QrScan
import ins.app.aalberts.utils.QrCodeScan
import ins.app.aalberts.utils.ScreenDatas
import ins.lib.aalberts.api.Api
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs
import kotlinx.coroutines.launch

class UnpairAsset : Fragment(R.layout.unpairing_asset) {

    private lateinit var binding: UnpairingAssetBinding
    val ip = "http://203.0.113.10:1884"
    /**
     * Scoped to the host activity through activityViewModels, so the scanned asset outlives this
     * fragment's view and is visible to other fragments of the same activity.
     */
    private val qrCodeScan: QrCodeScan by activityViewModels()
    private val screenDatas: ScreenDatas by activityViewModels()
    /**
     * Non-null only while attached to an activity that implements ViewPagerNavigation, so the safe
     * calls in onResume do nothing otherwise.
     */
    private var navigator: ViewPagerNavigation? = null

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created.
     */
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            val data = result.data
            // A missing "asset" extra becomes an empty string, which the unpair button later
            // rejects.
            val asset = data?.getStringExtra("asset") ?: ""
            qrCodeScan.setAsset(asset)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as? ViewPagerNavigation
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UnpairingAssetBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The equality check stops a write loop with the TextWatcher below and avoids resetting
        // the cursor when the value is unchanged.
        qrCodeScan.asset.observe(viewLifecycleOwner) { asset ->
            if (binding.AssetScanned.text.toString() != asset) {
                binding.AssetScanned.setText(asset)
            }
        }

        binding.AssetScanned.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Permet de ne pas appeler setAsset quand le texte est modifié par l'observateur
                if (binding.AssetScanned.isFocused) {
                    qrCodeScan.setAsset(s.toString())
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Any editor action, such as Done or Enter, ends editing by dropping focus and hiding the
        // keyboard. Returning true consumes the event.
        binding.AssetScanned.setOnEditorActionListener { _, _, _ ->
            binding.AssetScanned.clearFocus()
            hideKeyboard(binding.AssetScanned)
            true
        }

        binding.cameraButton.setOnClickListener {
            val options = ActivityOptionsCompat.makeCustomAnimation(
                requireContext(),
                R.anim.fade_in,
                R.anim.fade_out
            )
            val intent = Intent(requireContext(), QrScan::class.java).apply {
                // The scan screen is expected to send the code back in the "asset" extra read by
                // scanLauncher.
                putExtra("fromAsset", true)
            }
            HelperLogs.addLog(requireActivity(), "UnpairAsset", "Open QrScan from Asset")
            scanLauncher.launch(intent, options)
        }

        binding.unpairingAsset.setOnClickListener {

            val asset = binding.AssetScanned.text.toString()

            // Only a truly empty field is refused here, so text made only of spaces still goes to
            // the API.
            if (asset.isEmpty()) {
                HelperDialog.show(
                    requireActivity(),
                    getString(R.string.warning),
                    getString(R.string.invalid_input),
                    true,
                    false,
                    getString(R.string.ok)
                )
                return@setOnClickListener
            }

            HelperDialog.show(
                requireActivity(),
                getString(R.string.warning),
                getString(R.string.sure_to_unpair_asset),
                false,
                true,
                getString(R.string.yes),
                getString(R.string.no),
                false,
            ) { result ->

                if (!result) {
                    // A false result means the user declined, so only the confirmation dialog is
                    // closed.
                    HelperDialog.dismiss(requireActivity())
                } else {

                    val paramAPI = listOf(
                        "asset" to asset
                    )

                    // Tied to the view lifecycle so the request is cancelled if the view is
                    // destroyed while it runs.
                    viewLifecycleOwner.lifecycleScope.launch {
                        HelperDialog.show(
                            requireActivity(),
                            getString(R.string.information),
                            getString(R.string.api_call_in_progress),
                        )

                        HelperLogs.addLog(requireActivity(), "UnpairAsset", "Api call : unpair_asset") // Log l'appel de l'API

                        // The result is a pair: first is the success flag and second is an object
                        // read by key below.
                        val apiResult = Api.apiCall(
                            requireContext(),
                            ip,
                            "",
                            "unpair_asset",
                            paramAPI
                        )

                        // A missing key or any other exception becomes "Error : ..." text, so the
                        // final dialog always has a message.
                        val resultString = try {
                            if (apiResult.first) apiResult.second.getString("answer")
                            else apiResult.second.getString("error")
                        } catch (e: Exception) {
                            "Error : ${e}"
                        }

                        // Server line breaks become blank lines for the plain-text dialog, e.g.
                        // "Done<br>Saved" shows as two paragraphs.
                        val result = resultString.replace("<br>", "\n\n")
                        HelperLogs.addLog(requireActivity(), "UnpairAsset", "Api result : $result") // Log le résultat de l'API

                        HelperDialog.show(
                            requireActivity(),
                            getString(R.string.api_result),
                            result,
                            true,
                            false,
                            getString(R.string.ok)
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the shared ScreenDatas always holds this
        // screen's menu id while it is visible.
        screenDatas.setPreviousItem(R.id.unpairAssetMenu)
        navigator?.setScreenName(resources.getString(R.string.unpair_from_asset))
        // Clears any status text left by the previous screen.
        navigator?.setStatusInfo("")
    }
}
