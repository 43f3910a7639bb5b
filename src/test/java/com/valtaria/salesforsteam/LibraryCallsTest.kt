/*
 * Checks small classes that sit on platform or library calls: the two parcel types round-trip
 * through a Parcel, their CREATORs skip field ids they do not read, TopicsProvider gives null
 * where the topics API is missing, and MainThreadExecutor posts work to the main looper. readBack
 * writes into a fresh Parcel, rewinds it, builds the object through the creator and then recycles
 * the parcel.
 */
package com.valtaria.salesforsteam

import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import org.robolectric.RuntimeEnvironment
import app.concurrent.MainThreadExecutor
import app.parcel.StringIntParcel
import app.parcel.TwoStringParcel
import app.topics.TopicsProvider
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryCallsTest {
    private fun <T> readBack(creator: Parcelable.Creator<T>, write: (Parcel) -> Unit): T {
        val parcel = Parcel.obtain()
        write(parcel)
        // Writing leaves the position at the end of the data; without rewinding, the creator would
        // read nothing.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Reads a declared field by name through reflection, ignoring its visibility; used for
     * TwoStringParcel's first and second.
     */
    private fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun parcelsReadBackTheirValuesAndNullTexts() {
        val pair = readBack(StringIntParcel.CREATOR) { StringIntParcel("deal", 42).writeToParcel(it, 0) }
        assertEquals("deal" to 42, pair.text to pair.count)
        val noText = readBack(StringIntParcel.CREATOR) { StringIntParcel(null, 7).writeToParcel(it, 0) }
        // A null text comes back as null, not as an empty string.
        assertEquals(null to 7, noText.text to noText.count)
        val two = readBack(TwoStringParcel.CREATOR) { TwoStringParcel("one", "two").writeToParcel(it, 0) }
        assertEquals(listOf("one", "two"), listOf(two.field("first"), two.field("second")))
        val firstNull = readBack(TwoStringParcel.CREATOR) { TwoStringParcel(null, "two").writeToParcel(it, 0) }
        assertEquals(listOf(null, "two"), listOf(firstNull.field("first"), firstNull.field("second")))
    }

    @Test
    fun creatorsSkipFieldsTheyDoNotKnow() {
        // Writes a safe-parcel header, field 1 as the string "a", an unknown field 9 as a long,
        // then the caller's fields, and finally closes the header so the object size is recorded.
        fun withExtra(fields: (Parcel) -> Unit): (Parcel) -> Unit = { parcel ->
            val header = SafeParcelWriter.beginObjectHeader(parcel)
            SafeParcelWriter.writeString(parcel, 1, "a", false)
            SafeParcelWriter.writeLong(parcel, 9, 123L)
            fields(parcel)
            SafeParcelWriter.finishObjectHeader(parcel, header)
        }
        // Field 2 carries the count here and the second string below, and field 9 must be skipped
        // for either read to succeed.
        val pair = readBack(StringIntParcel.CREATOR, withExtra { SafeParcelWriter.writeInt(it, 2, 5) })
        assertEquals("a" to 5, pair.text to pair.count)
        val two = readBack(TwoStringParcel.CREATOR, withExtra { SafeParcelWriter.writeString(it, 2, "b", false) })
        assertEquals(listOf("a", "b"), listOf(two.field("first"), two.field("second")))
    }

    @Test
    fun topicsProviderIsNullWhereNoTopicsManager() {
        // Robolectric's SDK 35 reports no AdServices extension, so TopicsManager.obtain gives null.
        assertNull(TopicsProvider.obtain(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun mainThreadExecutorRunsLaterOnTheMainLooper() {
        var ran = false
        // execute posts the task instead of running it inline, even when called from the main
        // thread, so ran stays false until the looper idles.
        MainThreadExecutor.INSTANCE.execute { ran = true }
        assertFalse(ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
        var thread: Thread? = null
        // join makes sure the post from the background thread is queued before the looper idles,
        // so the task is then seen running on the main looper's thread.
        Thread { MainThreadExecutor.INSTANCE.execute { thread = Thread.currentThread() } }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, thread)
    }
}
