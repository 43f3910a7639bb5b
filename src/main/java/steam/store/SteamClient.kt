/*
 * Sends GET requests to the store through one shared OkHttp client. fetchPage joins baseUrl with a
 * path on the IO dispatcher, keeps the new call in call and enqueues it, so the response reaches
 * the caller's callback rather than being returned. If building or enqueuing throws, the error is
 * logged and the callback gets onFailure instead.
 */
package steam.store

import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

object SteamClient {
    /**
     * The store's address; the JVM system property "store.url" points the app at another server.
     */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("store.url") ?: "https://store.steampowered.com"

    /**
     * One client is shared by every request, so its connection pool and dispatcher are reused.
     */
    @JvmStatic
    val client: OkHttpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .followRedirects(true)
        .followSslRedirects(true)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    // The most recently started request; also handed to the callback on failure.
    lateinit var call: Call

    suspend fun fetchPage(callback: Callback, path: String) {
        withContext(Dispatchers.IO) {
            try {
                val request =
                    Request.Builder().url(baseUrl + path).build()
                // Stored before enqueuing so onFailure, here and in SteamPageLoader, can receive
                // this call.
                call = client.newCall(request)
                call.enqueue(callback)
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
                callback.onFailure(call, IOException())
            }
        }
    }
}
