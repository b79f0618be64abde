package app.tornevex.shoppingcalculator

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.tornevex.shoppingcalculator.database.AppDatabase
import app.tornevex.shoppingcalculator.database.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Base of the tests that run the app as it starts: MainApplication from the manifest, its database
 * and repository. Each test starts like a fresh install: the database and repository singletons
 * are dropped after it, so the next test's MainApplication builds new ones.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: MainApplication
        get() = RuntimeEnvironment.getApplication() as MainApplication
    val repo: AppRepository
        get() = app.appRepository

    @After
    fun dropSingletons() {
        idle(100)
        AppDatabase.getInstance(app).close()
        for (cls in listOf(AppDatabase::class.java, AppRepository::class.java)) {
            cls.declaredFields.filter { it.type == cls }.forEach {
                it.isAccessible = true
                it.set(null, null)
            }
        }
    }

    /**
     * The default view-model factory keeps the first application it was given in a static field:
     * without this, a later test's AndroidViewModels would read an earlier test's database.
     */
    @After
    fun dropDefaultViewModelFactory() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply {
            isAccessible = true
            set(null, null)
        }
    }

    /** Runs a repository call off the main thread, where Room allows it. */
    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Lets background work (Room, coroutines on IO) post its results, then runs them. */
    fun idle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles until [done] holds or 10 s have passed (background work is slow on a busy machine). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) idle(50)
    }

    fun <T> LiveData<T>.await(): T {
        observeForever { }
        val end = System.currentTimeMillis() + 5000
        while (value == null && System.currentTimeMillis() < end) idle(20)
        return value!!
    }

    lateinit var main: ActivityController<MainActivity>

    /** Starts MainActivity as the launcher does and waits for its first screen to load. */
    fun startMain(): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return main.get()
    }

    /** Rotates the last started MainActivity: it is re-created from its saved state. */
    fun rotate(): MainActivity {
        main.recreate()
        idle()
        return main.get()
    }

    /** The screen the nav host shows now. */
    val MainActivity.currentFragment: Fragment
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
}
