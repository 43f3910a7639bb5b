/*
 * Maps language codes to display names and reads or stores the chosen language through
 * SettingsManager, in the same way as the exchange selection. Unlike the exchange view model, it
 * reads both string arrays once at construction. Saving wraps the name and code in a
 * TokenResponse.
 */
package com.valtaria.salesforsteam.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.activity.PreferencesActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import app.model.TokenResponse
import kotlinx.coroutines.runBlocking

class LanguageViewModel(val context: Context) : ViewModel() {
    /**
     * entries and values are matched by position, so the code at index i in values names
     * entries[i].
     */
    private val entries = context.resources.getStringArray(R.array.language_array)
    private val values = context.resources.getStringArray(R.array.code_array)

    fun notifySelectionChanged() {
        try {
            val activity = context as PreferencesActivity
            activity.setResultOk()
        }
        catch (e: Exception){
            Log.e("SalesforSteam",e.toString())
        }
    }

    fun nameForFile(value: String): String {
        // A code that is not in values gives index -1, and this read throws.
        return entries[values.indexOf(value)]
    }

    fun loadSelectedFile(): String {
        return runBlocking {
            SettingsManager.getManager(context).loadLanguage().code
        }
    }

    fun saveSelection(name: String, file: String): Boolean {
        return runBlocking {
            SettingsManager.getManager(context).saveLanguage(TokenResponse(name, file))
        }
    }
}
