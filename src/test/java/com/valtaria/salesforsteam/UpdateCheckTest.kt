package com.valtaria.salesforsteam

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valtaria.salesforsteam.activity.MainActivity
import com.valtaria.salesforsteam.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import util.UpdateChecker

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    @get:Rule val tmp = TemporaryFolder()
    private val keys = UpdateChecker.companion
    private val config = FirebaseRemoteConfig.getInstance()

    @Before fun noStore() = TestStore.unreachable()

    @After fun clear() { System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY) }

    /** The "remote" values the next fetch reads. */
    private fun remote(force: Boolean, version: String) {
        val file = tmp.newFile()
        file.writeText("${keys.forceUpdateKey}=$force\n${keys.currentVersionKey}=$version\n${keys.updateUrlKey}=https://example.org/app\n")
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
    }

    /** The splash, then the MainActivity it starts. */
    private fun launch(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    @Test
    fun splashSetsDefaultsThenActivatesFetchedValues() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(splash.getString(R.string.current_version), config.getString(keys.currentVersionKey))
        assertEquals(splash.getString(R.string.update_url), config.getString(keys.updateUrlKey))
        remote(true, "9.9")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(config.getBoolean(keys.forceUpdateKey))
        assertEquals("9.9", config.getString(keys.currentVersionKey))
    }

    @Test
    fun updateAvailableShowsDialogWhoseUpdateOpensUrlAndNoDismisses() {
        remote(true, "9.9")
        val main = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.title_available_update), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals(main.getString(R.string.message_available_update), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        for ((which, text) in mapOf(DialogInterface.BUTTON_POSITIVE to R.string.update_action, DialogInterface.BUTTON_NEGATIVE to R.string.no_action)) {
            assertEquals(main.getString(text), dialog.getButton(which).text)
            assertEquals(main.getColor(R.color.rippleColor), dialog.getButton(which).currentTextColor)
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/app", opened.dataString)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        main.onUpdateAvailable("https://example.org/app")
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun equalVersionOrFlagOffShowsNoDialog() {
        val app = RuntimeEnvironment.getApplication()
        val own = app.packageManager.getPackageInfo(app.packageName, 0).versionName!!
        remote(true, own)
        launch()
        remote(false, "9.9")
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
