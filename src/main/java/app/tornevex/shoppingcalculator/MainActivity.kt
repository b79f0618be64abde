/*
 * Sets up the main screen: before inflating, it creates a default shopping region on first run and
 * applies the saved theme, then binds the layout and links toolbar, drawer and navigation menu to
 * the nav host's controller. The stored locale is applied earlier, in attachBaseContext, through a
 * wrapping delegate. Content is drawn under a transparent status bar, and the toolbar is padded
 * down by the bar's height. Fragments can register a NavigateUpListener to take over up
 * navigation, or a DrawerListener to hear when the drawer starts opening over the calculator view.
 */
package app.tornevex.shoppingcalculator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.BaseContextWrappingDelegate
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.LocationEntity
import app.tornevex.shoppingcalculator.databinding.ActivityMainBinding
import app.tornevex.shoppingcalculator.extensions.getRootView
import app.tornevex.shoppingcalculator.extensions.hideKeyboard
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.Constants
import app.tornevex.shoppingcalculator.utils.LocaleManager
import app.tornevex.shoppingcalculator.utils.ThemeManager
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class MainActivity : AppCompatActivity() {
    /**
     * Notified only when the drawer starts moving open from closed while a view with id calcView
     * is in the layout.
     */
    private var drawerLisenter: DrawerListener? = null
    /**
     * When set, onSupportNavigateUp returns this listener's result and the nav controller is never
     * asked.
     */
    private var navUpListener: NavigateUpListener? = null

    /**
     * Created on the first getDelegate call and cached, so every later call returns the same
     * wrapper.
     */
    private var baseContextWrappingDelegate: AppCompatDelegate? = null

    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var navController: NavController

    private lateinit var drawerLayout: DrawerLayout
    lateinit var binding: ActivityMainBinding

    /**
     * Read when the activity object is built, so MainApplication.instance must already exist by
     * then.
     */
    val appRepository: AppRepository = MainApplication.instance.appRepository

    lateinit var viewModel: AdsConsentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate()")
        super.onCreate(savedInstanceState)
        // Disable autofill for the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        // Set the default shopping region at first-run.
        setDefaultShoppingRegion()

        // Scoped to this activity and used by showHideResetAdsConsentMenuItem for the consent
        // status.
        viewModel = ViewModelProvider(this).get(AdsConsentViewModel::class.java)

        // setTheme must come before setContentView, because views inflated earlier keep the old
        // theme.
        applyTheme()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Lets LiveData-backed expressions in the layout refresh with this activity's lifecycle.
        binding.lifecycleOwner = this

        drawerLayout = binding.drawerLayout

        // Needs drawerLayout assigned on the line above, since the listener is added to that
        // field.
        handleDrawerEvent()

        // The host's views come later, at start, so the controller is taken from the host itself.
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        // With the drawer passed in, the graph's start destination shows the drawer icon. The
        // fallback returns false, so an up press the controller can't handle falls through to
        // super in onSupportNavigateUp.
        appBarConfiguration = AppBarConfiguration(navController.graph, drawerLayout, fallbackOnNavigateUpListener = { false })

        setSupportActionBar(binding.toolbar)
        setupActionBarWithNavController(navController, appBarConfiguration)

        // A tap on a drawer menu item navigates to the destination with the same ID.
        binding.navigationView.setupWithNavController(navController)

        showHideMenuItem(binding.navigationView)

        setStatusBar()

        setToolbar()

        setDrawerLayout()
   }

    /**
     * runBlocking waits on the GlobalScope job, so the main thread stays blocked until the count
     * query and any insert finish. onCreate only goes on once a region exists. A region is created
     * only when the count is 0, so saved regions are left alone.
     */
    private fun setDefaultShoppingRegion() {
        val language = LocaleManager.getCurrentLanguage()
        Timber.d("setDefaultShoppingRegion(): language = $language")

        runBlocking {
            val job = GlobalScope.async {
                val locationCount = appRepository.getLocationCount()
                if (locationCount < 1) {
                    Timber.d("No default location")

                    val regionList = resources.getStringArray(R.array.region_list)
                    val region = AppUtil.getAppRegionCode(regionList.asList())
                    // Set default shopping region name by country name.
                    val name = LocaleManager.resolveDefaultShoppingRegionName(language)
                    // Create shopping region data.
                    val shoppingRegion =
                        LocationEntity(
                            name,
                            region,
                            null,
                            true
                        )
                    appRepository.createLocation(shoppingRegion)
                    Timber.d("Created default shopping region")
                }
            }
            // await also rethrows here, in onCreate, any exception raised inside the async block.
            job.await()
        }
    }

    /**
     * The layout flags let content extend under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
     * is needed for the transparent statusBarColor to take effect.
     */
    private fun setStatusBar() {
        with(window) {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    @SuppressLint("LogConditional")
    private fun setToolbar() {
        val statusBarHeight = getStatusBarHeight()

        binding.toolbar.apply {
            // Pushes the toolbar's content below the bar: with a 63 px status bar, the title
            // starts 63 px from the top.
            setPadding(0, statusBarHeight, 0, 0)
        }
    }

    private fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        // Looks up the platform's own dimen by name. If it is not found the id is 0, the height
        // stays 0 and the toolbar gets no padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    private fun setDrawerLayout() {
        // fitsSystemWindows makes the drawer apply the window insets. clipToPadding false lets
        // children still draw inside that padding.
        drawerLayout.fitsSystemWindows = true
        drawerLayout.clipToPadding = false
    }

    private fun handleDrawerEvent() {
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) { }
            override fun onDrawerOpened(drawerView: View) { }
            override fun onDrawerClosed(drawerView: View) { }

            override fun onDrawerStateChanged(newState: Int) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    // Drawer is settling while still closed, i.e. it is being opened
                    if (!drawerLayout.isDrawerOpen(GravityCompat.START) && isCalcView()) {
                       currentFocus?.run {
                           clearFocus()
                           this@MainActivity.getRootView().hideKeyboard()
                       }
                        drawerLisenter?.onDrawerOpen()
                    }
                }
            }
        })
    }

    /**
     * findViewById searches the whole current hierarchy, so this is true whenever a shown fragment
     * contains calcView.
     */
    private fun isCalcView(): Boolean {
        val calcView = findViewById<View>(R.id.calcView)
        return calcView != null
    }

    /**
     * The default argument means a call with no argument clears the listener.
     */
    fun setNavigationUpListener(navUpListener: NavigateUpListener? = null) {
        this.navUpListener = navUpListener
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setDrawerListener(drawerListener: DrawerListener?) {
        this.drawerLisenter = drawerListener
    }

    override fun onStart() {
        super.onStart()

        Timber.d("onStart()")
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume()")

        // Runs again on every resume, so the adsFree flag and the consent status are read fresh.
        // Each run starts a new consent check.
        showHideMenuItem(binding.navigationView)
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause()")
    }

    override fun onStop() {
        super.onStop()

        Timber.d("onStop()")
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.d("onDestroy()")
    }

    override fun onSupportNavigateUp(): Boolean {
        Timber.d("onSupportNavigateUp()")
        // A registered listener fully replaces the default handling, and its result is returned
        // even when it is false.
        navUpListener?.run {
            return navigateUp()
        }
        return navController.navigateUp(appBarConfiguration)
            || super.onSupportNavigateUp()
    }

    /**
     * When the drawer is open, back only closes it and the press goes no further.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun showHideMenuItem(navigationView: NavigationView) {
        showHideResetAdsConsentMenuItem(navigationView)
        showHideAdminMenuItem(navigationView)
    }

    @SuppressLint("LogConditional")
    private fun showHideResetAdsConsentMenuItem(navigationView: NavigationView) {
        val resetAdsConsentMenuItem = navigationView.menu.findItem(R.id.resetAdsConsentFragment)
        // Do not show the menu item if the user purchased the inapp-product "Ad-Free".
        if (MainApplication.instance.adsFree) {
            resetAdsConsentMenuItem.isVisible = false
        } else {
            // Check if the consent status is unknown, the menu item will disappear.
            viewModel.checkConsentStatus()
            viewModel.consentStatus.observe(this, Observer { consentStatus ->
                // If the status is UNKNOWN, then hide the menu item.
                if (consentStatus == Constants.ConsentStatus.UNKNOWN) {
                    resetAdsConsentMenuItem.isVisible = false
                } else {
                    resetAdsConsentMenuItem.isVisible = true
                }
                // Removes every observer this activity holds on consentStatus after the first
                // value, so each call reacts only once.
                viewModel.consentStatus.removeObservers(this)
            })
        }
    }

    private fun showHideAdminMenuItem(navigationView: NavigationView) {
        val adminMenuItem = navigationView.menu.findItem(R.id.adminFragment)
        // The ?. skips a menu that has no admin item. When the item exists, it is hidden every
        // time.
        adminMenuItem?.isVisible = false
    }

    private fun applyTheme() {
        val currentThemeID = ThemeManager.getCurrentTheme(applicationContext)
        Timber.d("applyTheme(): Current Theme = $currentThemeID")
        // An ID that matches none of these branches leaves whatever theme the activity already
        // has.
        when (currentThemeID) {
            ThemeManager.Theme.CobaltBlue.themeID ->
                setTheme(R.style.AppTheme_CobaltBlueTheme)
            ThemeManager.Theme.SangriaRed.themeID ->
                setTheme(R.style.AppTheme_SangriaRedTheme)
            ThemeManager.Theme.RichSpringGreen.themeID ->
                setTheme(R.style.AppTheme_RichSpringGreenTheme)
            ThemeManager.Theme.Orange.themeID ->
                setTheme(R.style.AppTheme_OrangeTheme)
        }
    }

    /**
     * Restarts this screen with the same intent, so the new instance reapplies the locale and
     * theme in attachBaseContext and onCreate. Passing zero to overridePendingTransition turns off
     * both animations.
     */
    fun reload() {
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * If LocaleManager offers an updated context, it replaces newBase and its resources are stored
     * on the application. Otherwise newBase is used unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        var context: Context? = newBase
        LocaleManager.getUpdatedContext()?.let {
            // Use the context which has the updated locale as base context.
            context = it
            // Keep the resources with the new locale for the main activity.
            MainApplication.instance.mainActivityResources = it.resources
        }
        super.attachBaseContext(context)
    }

    /**
     * The delegate is wrapped so the localized base context is kept when AppCompat sets up the
     * activity.
     */
    override fun getDelegate(): AppCompatDelegate {
        // Wrap default delegate with BaseContextWrappingDelegate class for
        // localized contexts.
        baseContextWrappingDelegate = baseContextWrappingDelegate
            ?: BaseContextWrappingDelegate(super.getDelegate())
        return baseContextWrappingDelegate!!
    }

    /**
     * Only logs the default display's pixel size and metrics, and returns nothing.
     */
    private fun getScreenSize() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Using DisplayMetrics.
        val width = dm.widthPixels
        val height = dm.heightPixels
        Timber.d("Get screen size in activity:")
        Timber.d("Screen Width: $width px")
        Timber.d("Screen Height: $height px")
        Timber.d("DisplayMetrics.densityDpi: $dm")
    }

    /**
     * Lets a fragment handle up presses itself; the Boolean is returned from onSupportNavigateUp.
     */
    interface NavigateUpListener {
        fun navigateUp(): Boolean
    }

    /**
     * Callback fired from handleDrawerEvent when the drawer starts opening over the calculator
     * view.
     */
    interface DrawerListener {
        fun onDrawerOpen()
    }
}
