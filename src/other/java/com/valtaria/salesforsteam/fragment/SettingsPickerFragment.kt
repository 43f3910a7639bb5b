/*
 * Builds the app's settings screen from the preferences XML and connects each entry to
 * SettingsManager. During creation it reads the stored order and checkbox values from
 * SettingsManager into the preferences, then adds listeners that write every change back through
 * it. Only a change of sort order is also forwarded to the hosting PreferencesActivity. The rate
 * entry opens the app's store page, and the cache entry clears the cache.
 */
package com.valtaria.salesforsteam.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.PreferenceFragment
import android.util.Log
import android.widget.Toast
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.activity.PreferencesActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.runBlocking

class SettingsPickerFragment : PreferenceFragment() {
    /**
     * Lazy, so activity is first read inside onCreate, when the fragment is attached and activity
     * is non-null.
     */
    private val settingsManager by lazy {
        SettingsManager.getInstance(activity.applicationContext)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before any findPreference call, because the keys looked up below exist
        // only in the hierarchy that this XML builds.
        addPreferencesFromResource(R.xml.preferences)

        val rate = findPreference("rate")
        rate.setOnPreferenceClickListener {
            val intentForRate = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            intentForRate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            try {
                // The market: scheme needs a store app to handle it; with none installed,
                // startActivity throws ActivityNotFoundException and the catch opens the web page
                // instead.
                startActivity(intentForRate)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
            // Returning true marks the click as handled.
            true
        }

        val cache = findPreference("cache")
        cache.setOnPreferenceClickListener {
            try {
                // runBlocking makes the click thread wait for the suspending deleteCache; the
                // toast is shown only when it returns true, and any exception is logged and
                // dropped.
                runBlocking {
                    if(settingsManager.deleteCache(activity.applicationContext)) {
                        Toasty.info(activity, resources.getString(R.string.cache_removed_text), Toast.LENGTH_LONG, true).show()
                    }
                }
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
            }
            true
        }

        val orderSettings = findPreference("order_pref") as ListPreference
        // The stored value is a code from order_code_array; its position picks the label from
        // order_array, so the two arrays must stay in the same order.
        val orderSettingsVal = settingsManager.GetOrderSettings()

        val orderSettingsOptions = activity.resources.getStringArray(R.array.order_code_array)
        val orderSettingsOptionsString = activity.resources.getStringArray(R.array.order_array)
        val orderIndex = orderSettingsOptions.indexOf(orderSettingsVal)

        // For example, if the stored code sits at index 2, the list selects entry 2 and the title
        // becomes order_array[2].
        orderSettings.setValueIndex(orderIndex)
        orderSettings.title = orderSettingsOptionsString[orderIndex]

        // p1 is the newly chosen entry value; it is saved, the title is rebuilt by the same lookup
        // as above, and the host is notified. Returning true lets the ListPreference accept the
        // value.
        orderSettings.setOnPreferenceChangeListener { _, p1 ->
            val orderSettingsVal = p1 as String
            settingsManager.SetOrderSettings(orderSettingsVal)
            val orderSettingsOptions = activity.resources.getStringArray(R.array.order_code_array)
            val orderSettingsOptionsString = activity.resources.getStringArray(R.array.order_array)
            val orderIndex = orderSettingsOptions.indexOf(orderSettingsVal)
            orderSettings.title = orderSettingsOptionsString[orderIndex]
            PreferenceChanged()
            true
        }

        val playerSettings = findPreference("check_player") as CheckBoxPreference
        // The checkbox shows the value held by SettingsManager, not the one the preference stored
        // itself; the same applies to the two checkboxes below.
        playerSettings.isChecked = settingsManager.GetPlayerSettings()

        playerSettings.setOnPreferenceChangeListener { _, p1 ->
            settingsManager.SetPlayerSettings(p1 as Boolean)
            true
        }

        val dlcSettings = findPreference("check_dlc") as CheckBoxPreference
        dlcSettings.isChecked = settingsManager.GetDLCSettings()

        dlcSettings.setOnPreferenceChangeListener { _, p1 ->
            settingsManager.SetDLCSettings(p1 as Boolean)
            true
        }

        val earlySettings = findPreference("check_early") as CheckBoxPreference
        earlySettings.isChecked = settingsManager.GetEarlySettings()

        earlySettings.setOnPreferenceChangeListener { _, p1 ->
            settingsManager.SetEarlySettings(p1 as Boolean)
            true
        }
    }

    /**
     * Notify parent activity about changes in settings.
     */
    private fun PreferenceChanged() {
        // The cast throws when the host is not a PreferencesActivity; the catch logs this, and the
        // change is not forwarded.
        try {
            (activity as PreferencesActivity).PreferenceChanged()
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }
}
