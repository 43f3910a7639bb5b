package com.valtaria.salesforsteam

import android.content.SharedPreferences
import org.robolectric.RuntimeEnvironment
import app.model.Exchange
import com.valtaria.salesforsteam.manager.SettingsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * SettingsManager keeps the preferences of the first context it got, across tests: this is that
 * very handle, for seeding and clearing.
 */
internal fun storedSettings(): SharedPreferences {
    SettingsManager.getManager(RuntimeEnvironment.getApplication())
    return SettingsManager::class.java.getDeclaredField("preferences")
        .apply { isAccessible = true }.get(null) as SharedPreferences
}

@RunWith(RobolectricTestRunner::class)
class SettingsManagerTest {
    private val store get() = SettingsManager.getManager(RuntimeEnvironment.getApplication())

    @Before
    @After
    fun clear() {
        storedSettings().edit().clear().commit()
    }

    @Test
    fun defaultsWhenNothingOrAnIncompleteValueIsStored() {
        fun assertDefaults() = runBlocking {
            assertEquals(Exchange("U.S. Dollar", "en"), store.loadExchange())
            assertEquals("english" to "en", store.loadLanguage().let { it.language to it.code })
        }
        assertDefaults()
        assertEquals("tt", store.order)
        assertTrue(store.isPlayerEnabled)
        assertFalse(store.isDlcEnabled || store.isEarlyEnabled)
        storedSettings().edit().putString("Exchange", """{"name":"Yen"}""")
            .putString("Language", """{"code":"el"}""").commit()
        assertDefaults()
    }

    @Test
    fun storedJsonIsReadBackButPlRegionFallsBack() = runBlocking {
        storedSettings().edit().putString("Exchange", """{"name":"Yen","code":"jp"}""")
            .putString("Language", """{"language":"greek","code":"el"}""").commit()
        assertEquals(Exchange("Yen", "jp"), store.loadExchange())
        assertEquals("greek" to "el", store.loadLanguage().let { it.language to it.code })
        storedSettings().edit().putString("Exchange", """{"name":"Zloty","code":"pl"}""").commit()
        assertEquals(Exchange("U.S. Dollar", "en"), store.loadExchange())
    }
}
