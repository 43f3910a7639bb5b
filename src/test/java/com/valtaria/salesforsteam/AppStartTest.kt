/*
 * Robolectric startup checks for three screens: the splash hands off to the main screen and
 * finishes, the main screen shows its toolbar and four tabs titled from string resources, and the
 * preferences screen holds a fixed set of preference keys. Each test builds its activity with
 * Robolectric.buildActivity(...).setup() and then inspects the views or the recorded intents.
 */
package com.valtaria.salesforsteam

import android.os.Looper
import android.preference.PreferenceGroup
import android.preference.PreferenceScreen
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.valtaria.salesforsteam.activity.MainActivity
import com.valtaria.salesforsteam.activity.PreferencesActivity
import com.valtaria.salesforsteam.activity.SplashActivity
import app.promo.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashStartsMainActivityAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The shadow records the intents the splash started during setup, and their component
        // names the target class.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainActivityShowsToolbarAndFourTitledTabs() {
        TestStore.unreachable()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted main-thread work so that any tabs attached after setup exist before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(toolbar.isShown)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // Titles are read in tab order, and the list comparison below checks both the order and
        // the count of four.
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        val res = main.resources
        assertEquals(
            listOf(R.string.str_view_11, R.string.str_view_12, R.string.str_view_13, R.string.str_view_21)
                .map { res.getString(it) },
            titles
        )
    }

    @Test
    fun preferencesScreenHoldsEveryPreference() {
        val prefs = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get()
        // Looked up through the framework fragmentManager, not the support one, since the fragment
        // belongs to android.preference.
        val fragment = prefs.fragmentManager.findFragmentById(R.id.containerView) as SettingsFragment
        val keys = mutableListOf<String>()
        // Groups are walked recursively, so only leaf preferences add keys and category entries
        // never appear in the result.
        fun collect(group: PreferenceGroup) {
            for (i in 0 until group.preferenceCount) {
                val p = group.getPreference(i)
                if (p is PreferenceGroup) collect(p) else keys.add(p.key)
            }
        }
        collect(fragment.preferenceScreen as PreferenceScreen)
        // Compared as sets, so order and repeated keys are ignored, but a missing or extra leaf
        // key fails.
        assertEquals(
            setOf("rate", "cache", "order_pref", "check_player", "check_dlc", "check_early", "exchange_pref", "language_pref"),
            keys.toSet()
        )
    }
}
