package com.valtaria.salesforsteam.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.activity.PreferencesActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import com.valtaria.salesforsteam.model.Language
import kotlinx.coroutines.runBlocking

class LanguageViewModel(val context: Context) : ViewModel() {
    /**
     * Both arrays are read once at construction and must stay index-aligned, each name matching
     * the code at its position.
     */
    private val entries = context.resources.getStringArray(R.array.language_array)
    private val values = context.resources.getStringArray(R.array.code_array)

    /**
     * Without a PreferencesActivity context the failed cast is only logged.
     */
    fun PreferenceChanged() {
        try {
            val activity = context as PreferencesActivity
            activity.PreferenceChanged()
        }
        catch (e: Exception){
            Log.e("SalesforSteam",e.toString())
        }
    }

    fun getEntry(value: String): String {
        // An unknown code gives index -1 and throws.
        return entries[values.indexOf(value)]
    }

    fun GetLanguageSettingsCode(): String {
        // Blocks the calling thread until the stored code is read.
        return runBlocking {
            SettingsManager.getInstance(context).GetLanguageSettings().code
        }
    }

    fun SetLanguageSettings(name: String, file: String): Boolean {
        return runBlocking {
            SettingsManager.getInstance(context).SetLanguageSettings(Language(name, file))
        }
    }
}
