/*
 * Launches MainActivity against TestStore and checks that all four pages either fill from the
 * store, following the saved order and filter, or show their empty or error texts when the store
 * is unreachable. page finds the single fragment of a class and returns its view; list finds that
 * page's RecyclerView; rows creates and binds a holder for each adapter position, so every row is
 * read without laying the list out. SettingsManager is shared by the whole process, so
 * restoreSettings resets the order and the DLC filter after each test.
 */
package com.valtaria.salesforsteam

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.promo.PromoFragment
import app.promo.PromoFragment2
import app.promo.PromoInfoFragment
import app.promo.PromoListFragment
import com.valtaria.salesforsteam.activity.MainActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun MainActivity.page(cls: Class<out Fragment>): View =
        supportFragmentManager.fragments.single { cls.isInstance(it) }.requireView()

    private fun View.text(id: Int): String? = findViewById<TextView>(id)?.text?.toString()

    private fun View.list(): RecyclerView? =
        findViewById(R.id.listfeatured) ?: (this as ViewGroup).getChildAt(0) as? RecyclerView

    /** The text each row of the list binds into the view [id], through the list's own adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.rows(id: Int): List<String> {
        // The cast lets createViewHolder and bindViewHolder take the adapter's own holder type.
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The !! fails the test if a row has no text view with the given id.
        return (0 until a.itemCount).map { a.createViewHolder(this, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView.text(id)!! }
    }

    @After
    fun restoreSettings() {
        // SettingsManager is a process singleton: later tests expect the default order and filters.
        SettingsManager.getManager(RuntimeEnvironment.getApplication()).apply {
            order = "tt"
            setDlcEnabled(false)
        }
    }

    @Test
    fun fourPagesFillFromTheStoreInTheSavedOrder() {
        TestStore.start()
        SettingsManager.getManager(RuntimeEnvironment.getApplication()).apply {
            // "pr" sorts by final price, and setDlcEnabled(true) removes DLC from the featured
            // list.
            order = "pr"
            setDlcEnabled(true)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val daily = { main.page(PromoFragment::class.java) }
        TestStore.waitUntil {
            // The daily page is ready when it shows five thumbnails, and each of the other three
            // pages when its list has items.
            daily().findViewById<LinearLayout>(R.id.thumbnails)?.childCount == 5 &&
                listOf(PromoFragment2::class.java, PromoListFragment::class.java, PromoInfoFragment::class.java)
                    .all { main.page(it).list() != null }
        }
        // The deal and, from its app page, the review summary
        assertEquals(listOf("-50%", "$19.99", "$10.00", "91% of the 4,210 user reviews for this game are positive."),
            listOf(R.id.txtRegion, R.id.textViewPrice, R.id.textViewPromo, R.id.txtMessage).map { daily().text(it) })
        // Apps, packages and bundles by final price, without the DLC
        assertEquals(listOf("Marble Circuit", "Quiet Tundra", "Skyward Lanterns", "Rust Belt Couriers",
            "Skyward Lanterns Complete", "Deepline VR", "Cozy Collection", "Iron Harbor Tactics", "Frontier Bundle",
            "Iron Harbor Tactics Starter Pack"), main.page(PromoFragment2::class.java).list()!!.rows(R.id.game))
        assertEquals(listOf("Skyward Lanterns: the Night Market is open", "Rust Belt Couriers joins Early Access",
            "Marble Circuit track editor update"), main.page(PromoListFragment::class.java).list()!!.rows(R.id.content))
        assertEquals(listOf("Midweek Madness: Iron Harbor Tactics", "Marble Circuit Weekend", "Dive into Deepline VR"),
            main.page(PromoInfoFragment::class.java).list()!!.rows(R.id.content))
    }

    @Test
    fun unreachableStoreLeavesEveryPageInItsEmptyOrErrorState() {
        TestStore.unreachable()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Expected texts, in the same order as shown reads the pages: daily, featured, page three,
        // page four.
        val expected = listOf(R.string.error_check_game_card, R.string.nopromos_text, R.string.default_message, R.string.empty_message)
            .map { main.getString(it) }
        val shown = {
            listOf(main.page(PromoFragment::class.java).text(R.id.textView),
                main.page(PromoFragment2::class.java).text(R.id.nocontent_label),
                main.page(PromoListFragment::class.java).text(R.id.messageTextView),
                main.page(PromoInfoFragment::class.java).text(R.id.messageTextView))
        }
        TestStore.waitUntil { shown() == expected }
    }
}
