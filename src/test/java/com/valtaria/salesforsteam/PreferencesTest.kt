/*
 * Opens PreferencesActivity, finds its SettingsFragment and checks each setting: the rate link
 * with its web fallback, cache clearing and its toast, the sort order, the three checkboxes, and
 * the region and language pickers with their own row and dialog views. The file uses the framework
 * preference classes, so deprecation warnings are suppressed for the whole file. Values are
 * written and read through the SettingsManager singleton, and clear wipes the stored preferences
 * before and after every test. click runs the preference's click and then idles the main looper,
 * so posted work is done before the asserts. result reads the activity's result code, which a
 * saved change should set to RESULT_OK and a cancel to RESULT_CANCELED.
 */
@file:Suppress("DEPRECATION")

package com.valtaria.salesforsteam

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.model.Exchange
import app.model.TokenResponse
import app.promo.SettingsFragment
import com.valtaria.salesforsteam.activity.PreferencesActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    /**
     * Tests write settings through this manager before open so the screen starts from those
     * values.
     */
    private val store = SettingsManager.getManager(RuntimeEnvironment.getApplication())
    private lateinit var activity: PreferencesActivity
    private lateinit var fragment: SettingsFragment

    @Before
    @After
    fun clear() {
        // commit writes the change at once, so the cleared state holds before the test body runs.
        storedSettings().edit().clear().commit()
    }

    private fun open() {
        activity = Robolectric.buildActivity(PreferencesActivity::class.java).setup().get()
        // SettingsFragment is a framework fragment, so it is found through fragmentManager, not
        // the support manager.
        fragment = activity.fragmentManager.findFragmentById(R.id.containerView) as SettingsFragment
    }

    private fun <T : Preference> pref(key: String): T {
        @Suppress("UNCHECKED_CAST")
        return fragment.findPreference(key) as T
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(pref: Preference) {
        pref.performClick(fragment.preferenceScreen)
        idle()
    }

    private val result get() = shadowOf(activity).resultCode

    @Test
    fun rateOpensStoreAppElseWebPage() {
        open()
        click(pref("rate"))
        // The first tap opens the market: URI.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        val web = "http://play.google.com/store/apps/details?id=${activity.packageName}"
        // With activity checks on, only the web URL is given a resolver, so the market URI no
        // longer resolves and the second tap falls back to the web page.
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Web" } })
        click(pref("rate"))
        assertEquals(web, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun clearCacheEmptiesCacheAndShowsMessageOnlyWhenItWorked() {
        open()
        val cache = activity.applicationContext.cacheDir
        File(cache, "img").mkdirs()
        File(cache, "img/a.png").writeText("x")
        click(pref("cache"))
        // The img folder and its file are both gone, leaving the cache folder empty.
        assertEquals(0, activity.applicationContext.cacheDir.list()!!.size)
        assertEquals(activity.getString(R.string.cache_message), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // A dangling link in the cache folder's place cannot be emptied.
        cache.delete()
        // The link points at a path inside itself, so its target does not exist and clearing is
        // expected to fail.
        Files.createSymbolicLink(cache.toPath(), File(cache, "gone").toPath())
        click(pref("cache"))
        // A failed clear shows no toast.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun orderShowsSavedTitleAndSavesChoice() {
        store.order = "pr"
        open()
        val order = pref<ListPreference>("order_pref")
        val titles = activity.resources.getStringArray(R.array.order_array)
        // The saved "pr" is at index 1 of order_array, so the title shows that entry rather than a
        // fixed label.
        assertEquals(titles[1], order.title)
        click(order)
        (order.dialog as AlertDialog).listView.performItemClick(null, 2, 2)
        idle()
        assertEquals("dc", store.order)
        assertEquals(titles[2], order.title)
        assertEquals(Activity.RESULT_OK, result)
    }

    @Test
    fun checkboxesStartFromSavedValuesAndSaveChanges() {
        store.setPlayerEnabled(false)
        store.setDlcEnabled(true)
        open()
        val boxes = listOf("check_player", "check_dlc", "check_early").map { pref<CheckBoxPreference>(it) }
        // The early-access box was not saved, so it starts unchecked.
        assertEquals(listOf(false, true, false), boxes.map { it.isChecked })
        // Clicking each box flips it, and the new value is saved at once.
        boxes.forEach { click(it) }
        assertEquals(listOf(true, false, true), listOf(store.isPlayerEnabled, store.isDlcEnabled, store.isEarlyEnabled))
    }

    @Test
    fun regionPickerShowsListsAndSavesChoice() {
        // runBlocking is needed because saving and loading the exchange are suspend calls.
        runBlocking { store.saveExchange(Exchange("Euro", "de_eu")) }
        checkPicker("exchange_pref", "de_eu", "jp") { runBlocking { store.loadExchange().code } }
    }

    @Test
    fun languagePickerShowsListsAndSavesChoice() {
        runBlocking { store.saveLanguage(TokenResponse("german", "de")) }
        checkPicker("language_pref", "de", "el") { runBlocking { store.loadLanguage().code } }
    }

    /**
     * Shared check for a picker: [saved] is stored beforehand, [pick] is chosen later, and
     * [stored] reads back the saved code.
     */
    private fun checkPicker(key: String, saved: String, pick: String, stored: () -> String) {
        open()
        val picker = pref<ListPreference>(key)
        val names = picker.entries.map { it.toString() }
        val codes = picker.entryValues.map { it.toString() }
        // Builds the preference's row as the screen list would, showing the saved entry.
        val row = picker.getView(null, fragment.view.findViewById(android.R.id.list))
        fun assertRow(code: String) {
            // The summary shows the entry name at the code's index, and the icon comes from the
            // drawable resource named after the code.
            assertEquals(names[codes.indexOf(code)], row.findViewById<TextView>(R.id.textSummary).text.toString())
            val icon = row.findViewById<ImageView>(R.id.preferenceIcon).drawable
            assertEquals(activity.resources.getIdentifier(code, "drawable", activity.packageName),
                shadowOf(icon).createdFromResId)
        }
        fun dialog(): AlertDialog {
            click(picker)
            return picker.dialog as AlertDialog
        }
        fun item(list: ListView, i: Int) = list.adapter.getView(i, null, list)
        assertRow(saved)
        var list = dialog().listView
        val shown = (0 until list.adapter.count).map { item(list, it) }
        assertEquals(names, shown.map { it.findViewById<TextView>(R.id.preferenceIconName).text.toString() })
        // In the dialog, only the saved entry's radio button is checked.
        assertEquals(codes.map { it == saved }, shown.map { it.findViewById<RadioButton>(R.id.preferenceIconRadio).isChecked })
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(saved, stored())
        assertEquals(Activity.RESULT_CANCELED, result)
        list = dialog().listView
        // Tapping a row in the dialog saves that code at once, updates the row and sets RESULT_OK.
        item(list, codes.indexOf(pick)).performClick()
        idle()
        assertEquals(pick, stored())
        assertRow(pick)
        assertEquals(Activity.RESULT_OK, result)
    }
}
