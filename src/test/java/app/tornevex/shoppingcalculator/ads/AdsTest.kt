package app.tornevex.shoppingcalculator.ads

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ConfigEntity
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import java.util.Calendar
import org.junit.Assert.assertEquals

/** Helpers of the ads and purchase tests: config rows, drawer items and banners. */
abstract class AdsTest : AppTest() {
    /** Asserts the config row's value, giving background writes up to 3 s to land. */
    fun assertConfig(expected: String?, key: String) {
        val end = System.currentTimeMillis() + 3000
        while (io { repo.getConfigByKey(key) }?.value != expected && System.currentTimeMillis() < end) idle(50)
        assertEquals(key, expected, io { repo.getConfigByKey(key) }?.value)
    }

    fun setConfig(key: String, value: String) =
        io { repo.createConfig(ConfigEntity(key, value, Calendar.getInstance())) }

    fun MainActivity.drawerItem(id: Int) = findViewById<NavigationView>(R.id.navigationView).menu.findItem(id)

    fun MainActivity.openFromDrawer(id: Int) {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
        idle()
    }

    /** The banners in the fragment's view. */
    fun Fragment.banners(): List<AdView> {
        fun all(v: View): List<View> =
            listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(requireView()).filterIsInstance<AdView>()
    }
}
