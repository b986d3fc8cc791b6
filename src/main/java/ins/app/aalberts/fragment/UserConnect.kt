/*
 * Shows a login form that exchanges a user name and password for a token through Api and stores
 * the result in shared view models. While the view is started, a loop pings the server every ten
 * seconds and feeds the online flag into ApiDatas. An observer of that flag enables or dims the
 * form, so login is possible only while the last check succeeded. Navigation and snackbars go
 * through the host activity when it implements ViewPagerNavigation.
 */
package ins.app.aalberts.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ins.app.aalberts.R
import ins.app.aalberts.databinding.UserConnectLayoutBinding
import ins.app.aalberts.utils.ApiDatas
import ins.app.aalberts.utils.PrefsDatas
import ins.app.aalberts.utils.PrefsDatasFactory
import ins.app.aalberts.utils.PrefsRepository
import ins.app.aalberts.utils.SnackBarModel
import ins.lib.aalberts.api.Api
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.update.HelperUpdate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class UserConnect : Fragment(R.layout.user_connect_layout) {
    private lateinit var binding: UserConnectLayoutBinding
    /**
     * Set only while attached, and only if the host implements ViewPagerNavigation; every use is
     * null-safe, so any other host gets no navigation or snackbars.
     */
    private var navigator: ViewPagerNavigation? = null
    /**
     * Server base address shared by the token request and the periodic ping.
     */
    val ip = "http://203.0.113.10:1884"
    private val snackBarModel: SnackBarModel by activityViewModels()
    internal val apiDatas: ApiDatas by activityViewModels()
    /**
     * Built by a factory over the activity's preferences repository and scoped to the activity, so
     * the saved token is shared with other fragments of the same activity.
     */
    private val prefsDatas: PrefsDatas by activityViewModels {
        PrefsDatasFactory(
            PrefsRepository(requireActivity())
        )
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
        binding = UserConnectLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(InputMethodManager::class.java)
        // Uses the view's window token, so the view must be attached for the keyboard to close.
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }


    private fun connect(
        userName: String,
        password: String
    ) {
        // The progress dialog stays up until the coroutine below finishes, whether the request
        // succeeds or fails.
        HelperDialog.show(
            requireActivity(),
            getString(R.string.connection),
            getString(R.string.connection_wait)
        )
        // Bound to the view lifecycle, so destroying the view cancels the request along with the
        // dialog dismiss at its end.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = Api.apiGetToken(
                requireContext(),
                ip,
                userName,
                password
            )
            // On success the second and third items are saved as the token pair; on failure the
            // second item is the message shown to the user.
            if (result.first) {
                prefsDatas.saveToken(result.second, result.third)
                apiDatas.setToken(result.second, result.third)
                navigator?.goToPage(101)
            } else {
                // Only the in-memory token is cleared; the value saved in preferences is left as
                // it was.
                apiDatas.setToken("", "")
                navigator?.showSnack(true, result.second, 5000)
            }
            HelperDialog.dismiss(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the first layout pass and replays the pending message held in SnackBarModel.
        binding.root.post {
            navigator?.showSnack(snackBarModel.snackBarShow, snackBarModel.snackBarMessage)
        }
        binding.connect.setOnClickListener {
            val user = binding.userName.text.toString()
            val password = binding.password.text.toString()
            connect(user, password)
        }
        // Any editor action on the password field submits the form, and returning true consumes
        // the event.
        binding.password.setOnEditorActionListener { _, _, _ ->
            binding.connect.performClick()
            binding.password.clearFocus()
            hideKeyboard(binding.password)
            return@setOnEditorActionListener true
        }

        binding.root.post {
            viewLifecycleOwner.lifecycleScope.launch {
                // The loop starts each time the view reaches STARTED and is cancelled when it
                // stops, so pings run only while the page is visible.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow {
                        while (true) {
                            if (HelperUpdate.isInternetAvailable(requireContext())) {
                                emit(Api.apiPing(requireContext(), ip))
                            } else {
                                // With no network the server is not contacted, and the check
                                // reports a failure with the no-internet text.
                                emit(Pair(false, getString(R.string.no_internet)))
                            }
                            delay(1000 * 10) // 10 sec
                        }
                    }.collectLatest { (isOnline, message) ->
                        navigator?.showSnack(!isOnline, message)
                        // Publishing the flag drives the observer below; the snackbar above is
                        // shown only when the check failed.
                        apiDatas.setOnline(isOnline)
                    }
                }
            }
        }

        // Both branches set every control explicitly, so repeated emissions leave the same state;
        // going offline also closes the keyboard.
        apiDatas.online.observe(viewLifecycleOwner) { isOnline ->
            if (isOnline) {
                binding.connect.isEnabled = true
                binding.connect.alpha = 1F
                binding.userFrame.isEnabled = true
                binding.userFrame.alpha = 1F
                binding.userName.isEnabled = true
                binding.password.isEnabled = true
            } else {
                binding.connect.isEnabled = false
                binding.connect.alpha = 0.5F
                binding.userFrame.isEnabled = false
                binding.userFrame.alpha = 0.5F
                binding.userName.isEnabled = false
                binding.password.isEnabled = false
                hideKeyboard(binding.userFrame)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets the host title and clears the status line.
        navigator?.setScreenName(getString(R.string.connection), false)
        navigator?.setStatusInfo("", false)
    }
}
