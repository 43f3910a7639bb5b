/*
 * Builds store paths for search, country and item hover pages and hands each to
 * SteamClient.fetchPage with the caller's callback. Every method catches exceptions the same way:
 * it logs them and calls onFailure with SteamClient.call, so the callback hears of an error even
 * when the request never started.
 */
package steam.store

import android.util.Log
import java.io.IOException
import okhttp3.Callback
import app.common.FeatureFlags

class SteamPageLoader {
    /**
     * Expects path to already have a query string, since language is joined with "&";
     * "/search/?term=x" with "english" becomes "/search/?term=x&l=english".
     */
    suspend fun fetchSearchPage(path: String, language: String, callback: Callback) {
        try {
            val url = String.format("%s&l=%s", path, language)
            SteamClient.fetchPage(callback, url)
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            callback.onFailure(SteamClient.call, IOException())
        }
    }

    suspend fun fetchCountryPage(language: String, country: String, callback: Callback) {
        try {
            // The path is only a query, so it follows baseUrl directly, for example
            // "?cc=us&l=english".
            val url = String.format("?cc=%s&l=%s", country, language)
            SteamClient.fetchPage(callback, url)
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            callback.onFailure(SteamClient.call, IOException())
        }
    }

    suspend fun fetchHoverPage(
        id: String,
        language: String,
        type: FeatureFlags.ItemCategory,
        callback: Callback,
    ) {
        try {
            // Only SUBS and BUNDLE have their own paths; every other category uses the app path,
            // so id "10" with "english" gives "/apphoverpublic/10?l=english".
            val url = when (type) {
                FeatureFlags.ItemCategory.SUBS -> String.format("/subhoverpublic/%s?l=%s", id, language)
                FeatureFlags.ItemCategory.BUNDLE -> String.format("/bundle/%s/hover_public/?l=%s", id, language)
                else -> String.format("/apphoverpublic/%s?l=%s", id, language)
            }
            SteamClient.fetchPage(callback, url)
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            callback.onFailure(SteamClient.call, IOException())
        }
    }
}
