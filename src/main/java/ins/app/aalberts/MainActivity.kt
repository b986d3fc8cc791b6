/*
 * Hosts the app's single screen: a navigation drawer and toolbar over either a five-page pager or
 * a container that holds one full-screen fragment (logs, preferences or login). Which of the two
 * is shown, and which drawer item is checked, is kept in the ScreenDatas view model as a pair;
 * displayFragments reads that pair to switch the views, so callers update the pair first and then
 * call it. A lifecycle-bound loop pings the server every ten seconds, passes the online flag to
 * ApiDatas and shows or hides a top-anchored snackbar. The pager's fragments talk back through
 * ViewPagerNavigation to change pages, set the header and footer text and show messages.
 */
package ins.app.aalberts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar

import ins.app.aalberts.databinding.MainLayoutBinding
import ins.app.aalberts.databinding.MenuHeaderBinding
import ins.app.aalberts.fragment.LogsFrag
import ins.app.aalberts.fragment.Pairing
import ins.app.aalberts.fragment.PrefsFrag
import ins.app.aalberts.fragment.StatusAsset
import ins.app.aalberts.fragment.StatusTracer
import ins.app.aalberts.fragment.UnpairAsset
import ins.app.aalberts.fragment.UnpairTracer
import ins.app.aalberts.fragment.UserConnect
import ins.app.aalberts.fragment.ViewPagerAdapter
import ins.app.aalberts.fragment.ViewPagerNavigation
import ins.app.aalberts.utils.ApiDatas
import ins.app.aalberts.utils.FragDisplayed
import ins.app.aalberts.utils.PrefsDatas
import ins.app.aalberts.utils.PrefsDatasFactory
import ins.app.aalberts.utils.PrefsRepository
import ins.app.aalberts.utils.ScreenDatas
import ins.app.aalberts.utils.SnackBarModel
import ins.lib.aalberts.api.Api
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.update.HelperUpdate

import java.time.Instant

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), ViewPagerNavigation, NavigationView.OnNavigationItemSelectedListener {
    private lateinit var binding: MainLayoutBinding
    private lateinit var bindingHeader: MenuHeaderBinding
    private val vm: ScreenDatas by viewModels()
    private val prefsDatas: PrefsDatas by viewModels { PrefsDatasFactory(PrefsRepository(this))}
    private var snackBar: Snackbar? = null
    private val snackBarModel: SnackBarModel by viewModels()
    val vmApi: ApiDatas by viewModels()
    /**
     * Page indices follow this order (0 StatusTracer to 4 UnpairTracer); the drawer handlers and
     * goToPage depend on it, so reordering the list means updating those indices too.
     */
    private val fragments: List<Fragment> = listOf(StatusTracer(), StatusAsset(), Pairing(), UnpairAsset(), UnpairTracer())
    val ip = "http://203.0.113.10:1884"

    private fun initText() {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        binding.versionText.text = packageInfo.versionName
    }

    private fun initDecor() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
        // Pads the drawer by the system bar insets, because edge-to-edge drawing would otherwise
        // put its items under the status and navigation bars; insets is returned unconsumed so
        // other views still receive it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navView) { v, insets ->
            v.setPadding(
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            insets
        }
    }
    /**
     * Asks before dropping unsaved preference edits; only a "yes" clears the changes flag and
     * returns to the pager at the page it showed before.
     */
    private fun safeBack()
    {
        HelperDialog.show(
            this,
            getString(R.string.unregistered_modifications),
            getString(R.string.back_without_save),
            false,
            true,
            getString(R.string.yes),
            getString(R.string.no),
            false
        ) { status ->
            if (status) {
                prefsDatas.setChanges(false)
                vm.restoreScreenName()
                vm.setContainerDisplayed(FragDisplayed.ViewPager, vm.getPreviousItem())
                displayFragments()
            }
        }
    }
    private fun setOnBack() {
        // Back handling in order: close an open drawer first; if a full-screen fragment is
        // showing, guard unsaved changes, ask before quitting from the login screen, or otherwise
        // go back to the pager; from the pager, ask before quitting.
        onBackPressedDispatcher.addCallback(this) {
            if (binding.drawerView.isDrawerOpen(binding.navView)) binding.drawerView.closeDrawer(binding.navView)
            else if (binding.screenContainer.isVisible) {
                if (prefsDatas.changesOrFalse()) safeBack()
                else {
                    if (vm.isContainerDisplayed().first == FragDisplayed.CONNECT) {
                        HelperDialog.show(
                            this@MainActivity,
                            getString(R.string.warning),
                            getString(R.string.sure_quit),
                            false,
                            true,
                            getString(R.string.yes),
                            getString(R.string.no),
                            false
                        ) { status ->
                            if (status) finish()
                        }
                    } else {
                        vm.restoreScreenName()
                        vm.setContainerDisplayed(FragDisplayed.ViewPager, vm.getPreviousItem())
                        displayFragments()
                    }
                }
            } else {
                    HelperDialog.show(
                        this@MainActivity,
                        getString(R.string.warning),
                        getString(R.string.sure_quit),
                        false,
                        true,
                        getString(R.string.yes),
                        getString(R.string.no),
                        false
                    ) { status -> if (status) finish() }

            }
        }
    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val toggle = ActionBarDrawerToggle(this, binding.drawerView, binding.toolbar, R.string.navigation_drawer_open,  R.string.navigation_drawer_close)
        toggle.setHomeAsUpIndicator(R.drawable.menu_icon)
        binding.drawerView.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)
        binding.navView.setCheckedItem(R.id.statutTracerMenu)

        // Keeps the snackbar aligned with the visible area while the drawer slides
        binding.drawerView.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Example: with a 300 px drawer at slideOffset 0.5 the drawer covers 150 px, so
                // with a 16 px margin the snackbar shifts 134 px; at offset 0.04 the covered 12 px
                // is under the margin and the shift stays 0.
                val marginInPx = resources.getDimension(R.dimen.margin_snackBar)
                snackBar ?: return
                if ((binding.navView.width * slideOffset) >= marginInPx) {
                    snackBar!!.view.translationX = ((binding.navView.width * slideOffset) - marginInPx)
                } else snackBar!!.view.translationX = 0F
            }
            // Resets the shift on close, because the last slide callback may leave a small nonzero
            // offset.
            override fun onDrawerClosed(drawerView: View) {
                snackBar ?: return
                snackBar!!.view.translationX = 0F
            }
            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })
    }
    private fun observeData() {
        // Text is set through post, so it is applied on a later pass of the main thread's queue; a
        // null value shows the default string.
        vm.screenName.observe(this) {text ->
            binding.header.post {run {
                binding.headerText.text = text ?: getString(R.string.default_screenName)
            }}
        }
        vm.screenInfo.observe(this) {status ->
            binding.footer.post {run {
                binding.footerText.text = status ?: getString(R.string.default_screenInfo)
            }}
        }
    }

    private fun displayFragments() {
        // Each full-screen case replaces the container with a new fragment instance; the login
        // case also hides the toolbar, which comes back only through goToPage(101).
        when (vm.isContainerDisplayed().first) {
            FragDisplayed.ViewPager -> {
                binding.screenContainer.visibility = View.GONE
                binding.ViewPager.visibility = View.VISIBLE
            }
            FragDisplayed.LOGS -> {
                binding.screenContainer.visibility = View.VISIBLE
                binding.ViewPager.visibility = View.GONE
                supportFragmentManager.beginTransaction().replace(R.id.screen_container, LogsFrag()).addToBackStack(null).commit()
            }
            FragDisplayed.PREFS -> {
                binding.screenContainer.visibility = View.VISIBLE
                binding.ViewPager.visibility = View.GONE
                supportFragmentManager.beginTransaction().replace(R.id.screen_container, PrefsFrag()).addToBackStack(null).commit()
            }
            FragDisplayed.CONNECT -> {
                binding.toolbar.visibility = View.GONE
                binding.screenContainer.visibility = View.VISIBLE
                binding.ViewPager.visibility = View.GONE
                supportFragmentManager.beginTransaction().replace(R.id.screen_container, UserConnect()).addToBackStack(null).commit()
            }
        }
        // The menu item is checked from the stored pair, so the drawer stays in step whatever
        // triggered the switch.
        binding.navView.setCheckedItem(vm.isContainerDisplayed().second)
    }

    // Pings the server every 10 seconds while the activity is started
    private fun ping() {
        binding.root.post {
            lifecycleScope.launch {
                // repeatOnLifecycle cancels the loop when the activity drops below STARTED and
                // starts a fresh one on return, so no pings run in the background.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    flow {
                        while (true) {
                            // Without a connection no request is sent and a fixed message is
                            // emitted as offline.
                            if (HelperUpdate.isInternetAvailable(this@MainActivity)) {
                                val result = Api.apiPing(this@MainActivity, ip)
                                emit(Pair(result.first, result.second))
                            } else emit(Pair(false, getString(R.string.no_internet)))
                            delay(10000L)
                        }
                    }.collectLatest { (status, response) ->
                        showSnack(!status, response)
                        vmApi.setOnline(status)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainLayoutBinding.inflate(layoutInflater)
        // The header binding must come after inflation, since it binds the first header view of
        // the inflated drawer.
        bindingHeader = MenuHeaderBinding.bind(binding.navView.getHeaderView(0))
        setContentView(binding.root)
        initText()
        initDecor()
        setOnBack()
        setToolbar()
        observeData()
        ping()
        // The token check runs only when the launch intent carries this flag; removing it stops a
        // later read of the same intent from repeating the check.
        if (intent.getBooleanExtra("start", false)) {
            intent.removeExtra("start")
            lifecycleScope.launch {
                val (_, token) = prefsDatas.getToken()
                // An empty, unreadable or expired token is cleared from both the view model and
                // stored preferences, and the login screen is chosen before displayFragments runs.
                if (!checkTokenAvailability(token)) {
                    vmApi.setToken("", "")
                    prefsDatas.saveToken("", "")
                    vm.setContainerDisplayed(FragDisplayed.CONNECT)
                }
                // Called inside the coroutine so the views switch only after the suspending token
                // read has finished.
                displayFragments()
            }
        } else displayFragments()
        binding.ViewPager.adapter = ViewPagerAdapter(this, fragments)
    }
    override fun onResume() {
        super.onResume()
        // Posted so the view visibility set during creation has already been applied; the screen
        // name is restored only when the pager is showing.
        binding.root.post {
            if (!binding.screenContainer.isVisible) vm.restoreScreenName()
            binding.navView.setCheckedItem(vm.isContainerDisplayed().second)
        }
    }
    /**
     * The token string is read as an ISO-8601 instant and counts as valid only if it lies strictly
     * after the current time; null, blank or unparseable input gives false.
     */
    private fun checkTokenAvailability(token: String?): Boolean {
        return if (token.isNullOrBlank()) false
        else {
            try {
                val instant = Instant.parse(token)
                instant.isAfter(Instant.now())
            } catch (_: Exception) { false }
        }
    }
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Pager items jump to their page and reset the stored state to the pager; preferences and
        // logs switch to the container instead. The drawer always closes and true is returned so
        // the tapped item is marked selected.
        when (item.itemId) {
            R.id.statutTracerMenu -> {
                goToPage(0)
                vm.restoreScreenName()
                vm.setContainerDisplayed(FragDisplayed.ViewPager, R.id.statutTracerMenu)
                displayFragments()
            }
            R.id.statutAssetMenu -> {
                goToPage(1)
                vm.restoreScreenName()
                vm.setContainerDisplayed(FragDisplayed.ViewPager, R.id.statutAssetMenu)
                displayFragments()
            }
            R.id.pairingMenu -> {
                goToPage(2)
                vm.restoreScreenName()
                vm.setContainerDisplayed(FragDisplayed.ViewPager, R.id.pairingMenu)
                displayFragments()
            }
            R.id.unpairAssetMenu -> {
                goToPage(3)
                vm.restoreScreenName()
                vm.setContainerDisplayed(FragDisplayed.ViewPager, R.id.unpairAssetMenu)
                displayFragments()
            }
            R.id.unpairTracerMenu -> {
                goToPage(4)
                vm.restoreScreenName()
                vm.setContainerDisplayed(FragDisplayed.ViewPager, R.id.unpairTracerMenu)
                displayFragments()
            }
            R.id.preferences -> {
                vm.setContainerDisplayed(FragDisplayed.PREFS, R.id.preferences)
                displayFragments()
            }
            R.id.logs -> {
                vm.setContainerDisplayed(FragDisplayed.LOGS, R.id.logs)
                displayFragments()
            }
            R.id.web_site -> {
                // The string resource holds a host without a scheme, so one is added before
                // building the browser intent.
                val url = "http://" + resources.getString(R.string.web_site)
                val launchUrl = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(launchUrl)
            }
        }
        binding.drawerView.closeDrawer(binding.navView)
        return true
    }
    /**
     * Indices 0 to 4 move the pager; any other value except 101 is ignored.
     */
    override fun goToPage(index: Int, smooth: Boolean) {
        if (index in fragments.indices) binding.ViewPager.setCurrentItem(index, smooth)
        // 101 leaves the connection screen and shows the pager again
        else if(index == 101) {
            vm.setContainerDisplayed(FragDisplayed.ViewPager)
            binding.toolbar.visibility = View.VISIBLE
            displayFragments()
        }
    }
    override fun nextPage() {
        // Wraps forward: with five pages, moving on from index 4 gives 5, which is out of range,
        // so it goes to page 0.
        val nextIndex = binding.ViewPager.currentItem + 1
        if (nextIndex < fragments.size) binding.ViewPager.setCurrentItem(nextIndex, true)
        else goToPage(0, true)
    }
    override fun previousPage() {
        // Wraps backward: from index 0 the target is -1, so it goes to the last page, index 4.
        val previousIndex = binding.ViewPager.currentItem - 1
        if (previousIndex >= 0) binding.ViewPager.setCurrentItem(previousIndex, true)
        else goToPage(fragments.size - 1, true)
    }

    /**
     * Both setters only update the view model; the header and footer change through the observers
     * in observeData.
     */
    override fun setScreenName(name: String, setPrevious: Boolean) { vm.setScreenName(name, setPrevious) }
    override fun setStatusInfo(status : String, setPrevious: Boolean)
    { vm.setScreenInfo(status, setPrevious) }
    override fun showSnack(show: Boolean, message: String, timeout: Long?) {
        // Show flag and text are stored in the view model before any early return, so the intended
        // state is kept even when no new snackbar is built.
        snackBarModel.snackBarShow = show
        snackBarModel.snackBarMessage = message
        if (show) {
            // A snackbar already showing the same text is left alone, so the ten-second ping does
            // not rebuild it each time the server stays unreachable.
            if (snackBar?.isShown == true && message == snackBar!!.view.findViewById<TextView>(R.id.message).text) return
            // The snackbar is fitted to whichever container is visible: its top margin and width
            // copy that view, so it sits across the top of the content instead of at the bottom of
            // the screen.
            val vgContainer = if (vm.isContainerDisplayed().first == FragDisplayed.ViewPager) (binding.ViewPager) else (binding.screenContainer)
            // Created as indefinite; a given timeout replaces that with a duration in
            // milliseconds, cut to Int.
            snackBar = Snackbar.make(binding.constraintView, "", Snackbar.LENGTH_INDEFINITE)
            timeout?.let { snackBar!!.duration = it.toInt() }
            val snackbarLayout = snackBar!!.view as Snackbar.SnackbarLayout
            snackbarLayout.setPadding(0, 0, 0, 0)
            // The standard text is left empty and a custom layout is put at index 0 of the
            // snackbar layout; the duplicate check reads the message view of this custom layout.
            val customView = layoutInflater.inflate(R.layout.snackbar_layout, snackbarLayout, false)
            val messageView = customView.findViewById<TextView>(R.id.message)
            messageView.text = message
            snackbarLayout.addView(customView, 0)
            val params = snackbarLayout.layoutParams as FrameLayout.LayoutParams
            params.topMargin = vgContainer.top
            params.gravity = Gravity.TOP
            params.marginStart = resources.getDimension(R.dimen.margin_snackBar).toInt()
            params.width = vgContainer.width
            snackbarLayout.layoutParams = params
            // Uses the drawer's slide listener only through the snackBar field, so a snackbar
            // shown while the drawer is open is shifted only on the next slide event.
            snackBar!!.show()
        } else if (snackBar != null) { snackBar!!.dismiss() }
    }
}
