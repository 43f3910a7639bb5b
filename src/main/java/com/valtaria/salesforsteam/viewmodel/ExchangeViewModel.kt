/*
 * Maps exchange codes to display names through two position-matched string arrays, and reads or
 * stores the chosen exchange via SettingsManager. Each read or store blocks the caller until it
 * returns, and notifySelectionChanged reports a change to the hosting PreferencesActivity.
 */
package com.valtaria.salesforsteam.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.activity.PreferencesActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import app.model.Exchange
import kotlinx.coroutines.runBlocking

class ExchangeViewModel(val context: Context) : ViewModel() {

    fun notifySelectionChanged() {
        try {
            // The cast succeeds only when the context is a PreferencesActivity; otherwise it
            // throws, and the exception is only logged.
            val activity = context as PreferencesActivity
            activity.setResultOk()
        }
        catch (e: Exception){
            Log.e("SalesforSteam",e.toString())
        }
    }

    fun nameForFile(value: String): String {
        val values = context.resources.getStringArray(R.array.exchange_array)
        val codes = context.resources.getStringArray(R.array.exchange_code_array)
        // A code that is not in the code array makes indexOf return -1, so this array read throws.
        return values[codes.indexOf(value)]
    }

    fun saveSelection(name: String, file: String): Boolean {
        return runBlocking {
            SettingsManager.getManager(context).saveExchange(Exchange(name, file))
        }
    }

    fun loadSelectedFile(): String {
        return runBlocking {
            SettingsManager.getManager(context).loadExchange().code
        }
    }
}
