/*
 * Sends HTTP requests to the Steam store through one OkHttp client shared by the whole app. Each
 * new request's Call is stored in a shared field, which callers also pass to their own failure
 * callbacks.
 */
package com.valtaria.salesforsteam.provider

import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

object NewScrapperProvider {

    /**
     * Replaced by every request that gets as far as creating a call, so overlapping requests leave
     * only the latest one here.
     */
    lateinit var call: Call

    val ServerAddress = "https://store.steampowered.com"

    /**
     * Created once and reused by every request. Each connect, read and write waits at most 10
     * seconds, redirects are followed and failed connections are retried.
     */
    var okHttpClient = OkHttpClient.Builder().followRedirects(true).followSslRedirects(true)
        .retryOnConnectionFailure(true).readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS).connectTimeout(10, TimeUnit.SECONDS).build()

    // Enqueues an asynchronous request for the given path on the store server.
    suspend fun MakeWebRequest(callback: Callback, url: String) {
        withContext(Dispatchers.IO)
        {
            try {
                val request = Request.Builder().url("$ServerAddress${url}").build()
                call = okHttpClient.newCall(request)
                // Returns at once; the response reaches the callback on OkHttp's threads, not in
                // this coroutine.
                call.enqueue(callback)
            } catch (ex: Exception) {
                Log.e("SalesforSteam", "${ex}")
                callback.onFailure(call, IOException())
            }
        }
    }
}
