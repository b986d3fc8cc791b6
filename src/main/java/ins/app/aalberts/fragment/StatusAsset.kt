/*
 * A screen where the user types or scans an asset code and asks a remote API for that asset's
 * status. The shared qrCodeScan view model keeps the text field and the scanner result in step:
 * scan results write into it, its observer writes into the field, and typing while the field has
 * focus writes back. The check button shows a progress dialog, calls the API with the field's
 * text, and then shows the answer or error in a confirmable dialog. Each resume marks this menu
 * item in screenDatas and sets the host's title and status text.
 */
package ins.app.aalberts.fragment

import android.app.Activity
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
import ins.app.aalberts.databinding.StatusAssetBinding
import ins.app.aalberts.scanner.QrScan
import ins.app.aalberts.utils.QrCodeScan
import ins.app.aalberts.utils.ScreenDatas
import ins.lib.aalberts.api.Api
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs
import kotlinx.coroutines.launch

class StatusAsset : Fragment(R.layout.status_asset) {
    private lateinit var binding: StatusAssetBinding

    val ip = "http://203.0.113.10:1884"

    private var navigator: ViewPagerNavigation? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves navigator null when the host does not implement
        // ViewPagerNavigation, and the title updates in onResume are then skipped.
        navigator = context as? ViewPagerNavigation
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to an activity it has left.
        navigator = null
    }

    /**
     * Scoped to the activity, so the asset value is shared with other fragments of the same
     * activity and outlives this fragment's view.
     */
    private val qrCodeScan: QrCodeScan by activityViewModels()
    private val screenDatas: ScreenDatas by activityViewModels()

    /**
     * Registered in a property initializer, before the fragment is created, as the Activity Result
     * API requires. Only a RESULT_OK result updates the asset, and a missing "asset" extra becomes
     * an empty string.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val asset = result.data?.getStringExtra("asset") ?: ""
                qrCodeScan.setAsset(asset)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StatusAssetBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun hideKeyboard(view: View) {
        val inputManager = view.context.getSystemService(InputMethodManager::class.java)
        inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The equality check skips setText when the field already holds the value, so the text and
        // cursor are not reset after the user's own typing is echoed back.
        qrCodeScan.asset.observe(viewLifecycleOwner) { asset ->
            if (binding.AssetScanned.text.toString() != asset) {
                binding.AssetScanned.setText(asset)
            }
        }

        binding.AssetScanned.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only edits made while the field has focus are pushed to the view model.
                // Programmatic changes made while it is unfocused are not written back.
                if (binding.AssetScanned.isFocused) {
                    qrCodeScan.setAsset(s.toString())
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Any editor action, such as Done, drops focus and hides the keyboard. Returning true
        // consumes the action.
        binding.AssetScanned.setOnEditorActionListener { v, actionId, event ->
            binding.AssetScanned.clearFocus()
            hideKeyboard(binding.AssetScanned)
            true
        }

        binding.cameraButton.setOnClickListener {
            val options = ActivityOptionsCompat.makeCustomAnimation(
                requireContext(), R.anim.fade_in, R.anim.fade_out
            )
            // The "fromAsset" extra is sent to QrScan, and its result returns through
            // scanLauncher.
            val intent = Intent(requireContext(), QrScan::class.java).putExtra("fromAsset", true)
            HelperLogs.addLog(requireActivity(), "StatusAsset", "Open QrScan from Asset")
            scanLauncher.launch(intent, options)
        }


        binding.checkAsset.setOnClickListener {
            val asset = binding.AssetScanned.text.toString()
            var answer = ""
            // An empty field never reaches the API. A warning dialog is shown instead.
            if (asset.length > 0) {
                val params = listOf("asset" to asset)

                viewLifecycleOwner.lifecycleScope.launch {
                    HelperDialog.show(
                        requireActivity(),
                        getString(R.string.information),
                        getString(R.string.api_call_in_progress)
                    )
                    HelperLogs.addLog(requireActivity(),"StatusAsset","Api call : statut_asset")
                    // The first element of the returned pair selects which key is read from the
                    // second: "answer" on success, "error" otherwise. An exception from either
                    // read, such as a missing key, becomes the displayed text.
                    val resultApi = Api.apiCall(requireContext(), ip, "", "statut_asset", params)
                    try {
                        if (resultApi.first) {
                            answer = resultApi.second.getString("answer")
                        } else {
                            answer = resultApi.second.getString("error")
                        }
                    } catch (e: Exception) {
                        answer = "Error : " + e
                    }
                    // Each "<br>" becomes a blank line for the plain-text dialog, so "A<br>B"
                    // shows "A", an empty line, then "B".
                    answer = answer.replace("<br>", "\n\n")
                    HelperLogs.addLog(requireActivity(),"StatusAsset","Api result : " + answer)
                    HelperDialog.show(
                        requireActivity(),
                        getString(R.string.api_result),
                        answer,
                        isConfirmable = true,
                        positiveMSG = getString(R.string.ok)
                    )
                }
            } else {
                HelperDialog.show(
                    requireActivity(),
                    getString(R.string.warning),
                    getString(R.string.invalid_input),
                    isConfirmable = true,
                    positiveMSG = getString(R.string.ok)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Records this menu item as the previous one, and clears the status text on the host.
        screenDatas.setPreviousItem(R.id.statutAssetMenu)
        navigator?.setScreenName(resources.getString(R.string.asset_status))
        navigator?.setStatusInfo("")
    }
}
