/*
 * Builds the settings screen from R.xml.preferences and ties each entry to the SettingsManager
 * store. The rate entry opens the app's store listing. The cache entry clears the cache and
 * confirms with a snackbar. The sort-order list and three checkboxes load their state from the
 * store and write changes back. Only an order change also marks the host PreferencesActivity's
 * result as OK.
 */
package app.promo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import android.util.Log
import android.widget.Toast
import app.feedback.Snackbars
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.activity.PreferencesActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import kotlinx.coroutines.runBlocking

@Suppress("DEPRECATION")
class SettingsFragment : PreferenceFragment() {
    /**
     * Lazy, so the application context is read only at first use in onCreate, once an activity is
     * attached.
     */
    private val store by lazy {
        SettingsManager.getManager(activity.applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences)

        findPreference("rate").onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                // Keeps the store screen out of the back history and starts it in its own task.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )

                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Reached when nothing handles the market: scheme, so the listing opens over
                    // HTTP instead.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)
                        )
                    )
                }
                // Returning true marks the click as handled.
                true
            }

        findPreference("cache").onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                try {
                    // Blocks the calling thread until clearCache finishes. The snackbar appears
                    // only when clearCache returns true.
                    runBlocking {
                        val result = store.clearCache(activity.applicationContext)
                        if (result) {
                            Snackbars.make(
                                activity,
                                resources.getString(R.string.cache_message),
                                Toast.LENGTH_LONG,
                                true
                            ).show()
                        }
                    }
                } catch (ex: Exception) {
                    // A failure while clearing is logged, and the click still counts as handled.
                    Log.e("SalesforSteam", ex.toString())
                }
                true
            }

        val order: ListPreference = findPreference("order_pref") as ListPreference
        val orderValue = store.order
        val orderEntry = activity.resources.getStringArray(R.array.order_entryvalues)
        val orderTitle = activity.resources.getStringArray(R.array.order_array)
        // The entry-value and display arrays are parallel by index. For example, if the stored
        // order matches the second entry value, indexValue is 1 and the title becomes
        // orderTitle[1].
        val indexValue = orderEntry.indexOf(orderValue)

        order.setValueIndex(indexValue)
        order.title = orderTitle[indexValue]

        order.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                val value = newValue as String
                // Saved to the store before the title is looked up again in the same parallel
                // arrays.
                store.order = value

                val entryValue =
                    activity.resources.getStringArray(R.array.order_entryvalues)
                val title = activity.resources.getStringArray(R.array.order_array)
                order.title = title[entryValue.indexOf(value)]

                // Returning true afterwards lets the ListPreference keep the new value.
                refreshPreferences()
                true
            }

        val player: CheckBoxPreference = findPreference("check_player") as CheckBoxPreference
        // Each checkbox starts from the stored flag and writes changes straight to the store
        // without calling refreshPreferences.
        player.isChecked = store.isPlayerEnabled
        player.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                val value = newValue as Boolean
                store.setPlayerEnabled(value)
                true
            }

        val dlc: CheckBoxPreference = findPreference("check_dlc") as CheckBoxPreference
        dlc.isChecked = store.isDlcEnabled
        dlc.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                val value = newValue as Boolean
                store.setDlcEnabled(value)
                true
            }

        val early: CheckBoxPreference = findPreference("check_early") as CheckBoxPreference
        early.isChecked = store.isEarlyEnabled
        early.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                val value = newValue as Boolean
                store.setEarlyEnabled(value)
                true
            }
    }

    private fun refreshPreferences() {
        try {
            // A host that is not a PreferencesActivity throws here. The exception is logged and no
            // result is set.
            val activity = getActivity() as PreferencesActivity
            activity.setResultOk()
        } catch (ex: Exception) {
            Log.e("SalesforSteam", ex.toString())
        }
    }
}
