package com.valtaria.salesforsteam

import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import store.StoreServer
import java.nio.file.Paths

/**
 * Points the app (SteamClient.baseUrl reads the "store.url" property) at the store stand-in, or
 * at a closed port, and waits for the app's asynchronous work while the main looper runs.
 */
object TestStore {
    private var started: String? = null

    /**
     * App capsules name a CDN host: HTTP to any host but loopback goes to a closed loopback port.
     */
    private fun keepOffTheNetwork() {
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", "9")
        }
    }

    fun start(): String {
        keepOffTheNetwork()
        val base = started ?: StoreServer.start(0, Paths.get("stubs/store/catalog.json"))
        started = base
        System.setProperty("store.url", base)
        return base
    }

    fun unreachable() {
        keepOffTheNetwork()
        // Port 9 (discard) has no listener here, so every request fails at once.
        System.setProperty("store.url", "http://127.0.0.1:9")
    }

    fun waitUntil(timeoutMillis: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The URL Glide was asked to load into the view. */
fun glideUrl(v: View): Any? =
    ReflectionHelpers.getField(v.getTag(R.id.glide_custom_view_target_tag), "model")
