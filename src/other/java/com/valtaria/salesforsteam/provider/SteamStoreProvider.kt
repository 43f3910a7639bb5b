/*
 * Builds Steam store request paths for the daily promotion page, its image pages and per-item
 * hover info, then passes each path with the caller's callback to NewScrapperProvider. These
 * methods return nothing; results arrive only through that callback. If preparing or enqueuing
 * throws, each method logs the exception and reports failure with the provider's shared call.
 */
package com.valtaria.salesforsteam.provider

import android.util.Log
import com.valtaria.salesforsteam.helper.InfoHelper
import java.io.IOException
import okhttp3.Callback

class SteamStoreProvider {

    suspend fun GetDailyPromo(language: String, exchangeCode: String, callback: Callback) {
        try {
            // For exchangeCode "us" and language "english" the path is "?cc=us&l=english", which
            // is a query on the store root.
            val command = String.format("?cc=%s&l=%s", exchangeCode, language)
            NewScrapperProvider.MakeWebRequest(callback, command)
        } catch (ex: Exception) {
            Log.e("SalesforSteam", "${ex}")
            callback.onFailure(NewScrapperProvider.call, IOException())
        }
    }

    suspend fun GetDailyImages(link: String, language: String, callback: Callback) {
        try {
            // link is used whole and needs an existing query, because the language is added with
            // an ampersand.
            val command = String.format("%s&l=%s", link, language)
            NewScrapperProvider.MakeWebRequest(callback, command)
        } catch (ex: Exception) {
            Log.e("SalesforSteam", "${ex}")
            callback.onFailure(NewScrapperProvider.call, IOException())
        }
    }

    suspend fun GetInfo(code: String, language: String, type: InfoHelper.TypeGame, callback: Callback) {
        try {
            // SUBS and BUNDLE have their own hover paths, and every other TypeGame uses the app
            // path. For example, code 440 in english gives /apphoverpublic/440?l=english.
            val command = when (type) {
                InfoHelper.TypeGame.SUBS -> String.format("/subhoverpublic/%s?l=%s", code, language)
                InfoHelper.TypeGame.BUNDLE -> String.format("/bundle/%s/hover_public/?l=%s", code, language)
                else -> String.format("/apphoverpublic/%s?l=%s", code, language)
            }
            NewScrapperProvider.MakeWebRequest(callback, command)
        } catch (ex: Exception) {
            Log.e("SalesforSteam", "${ex}")
            callback.onFailure(NewScrapperProvider.call, IOException())
        }
    }
}
