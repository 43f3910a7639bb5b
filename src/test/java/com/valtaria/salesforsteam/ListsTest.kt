/*
 * Drives MainActivity against TestStore, whose start returns the base URL the tests use in
 * expected links, and checks the list pages end to end: featured rows, the hover sheet, the image
 * pages, the empty messages, the refresh paths and the preferences result. Some tests work on
 * ItemListAdapter and PromoAdapter directly instead, covering ad rows, rebinding of recycled rows
 * and GIF loading. launch builds the activity and waits for the featured list. page finds one
 * fragment by type, list returns a page's RecyclerView only once it has items, and row lays the
 * list out tall enough to find a row by its text. Each test starts and ends by starting the store
 * again, and tearDown also clears the loading flag.
 */
package com.valtaria.salesforsteam

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.common.FeatureFlags
import app.model.DailyPromo
import app.model.GamePromo
import app.promo.PromoFragment2
import app.promo.PromoInfoFragment
import app.promo.PromoListFragment
import app.ui.ItemListAdapter
import app.ui.PromoAdapter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.SingleRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valtaria.salesforsteam.activity.MainActivity
import com.valtaria.salesforsteam.activity.PreferencesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    /**
     * URL prefix returned by TestStore.start; expected links and image URLs are built on it, and
     * store.url is pointed under it.
     */
    private lateinit var base: String
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        base = TestStore.start()
    }

    @After
    fun tearDown() {
        // Called again after each test so the next one starts from a freshly started store.
        TestStore.start()
        FeatureFlags.setLoading(false)
    }

    private fun launch() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        featured()
    }

    /**
     * singleOrNull gives null when there is no fragment of the type or more than one, and callers
     * treat either case as not ready yet.
     */
    private inline fun <reified T : Fragment> page(): T? =
        main.supportFragmentManager.fragments.filterIsInstance<T>().singleOrNull()

    /** The page's list once it is filled. */
    private fun list(f: Fragment?): RecyclerView? {
        // The featured page keeps its list under listfeatured, while the other pages hold it as
        // the root's first child; a list with zero items counts as absent.
        val root = f?.view as ViewGroup? ?: return null
        return (root.findViewById<RecyclerView>(R.id.listfeatured) ?: root.getChildAt(0) as? RecyclerView)
            ?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
    }

    /** The row showing [text] in view [id], the list laid out tall enough to hold every row. */
    private fun row(rv: RecyclerView, id: Int, text: String): View {
        // An exact 480 by 20000 size lets RecyclerView create a child for every row; with a
        // smaller size, rows off screen would not exist and first would throw
        // NoSuchElementException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(id)?.text == text }
    }

    private fun featured(): RecyclerView {
        TestStore.waitUntil { list(page<PromoFragment2>()) != null }
        return list(page<PromoFragment2>())!!
    }

    private fun parent() = FrameLayout(RuntimeEnvironment.getApplication())

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Passes once each of the three list pages is a new fragment, not one from the snapshot, and
     * its list has filled again.
     */
    private fun assertReloaded(before: List<Fragment>) {
        TestStore.waitUntil {
            listOf(page<PromoFragment2>(), page<PromoListFragment>(), page<PromoInfoFragment>())
                .all { it !in before && list(it) != null }
        }
    }

    @Test
    fun featuredRowShowsPricesIconsCapsuleAndTapOpensStorePage() {
        launch()
        val rv = featured()
        val row = row(rv, R.id.game, "Marble Circuit")
        // The slots show discount, original and final price, and the original price is struck
        // through.
        assertEquals(listOf("-60%", "$7.99", "$3.20"), listOf(R.id.promo, R.id.price, R.id.discount).map { text(row, it) })
        assertTrue(row.findViewById<TextView>(R.id.price).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
            listOf(R.id.win_icon, R.id.mac_icon, R.id.linux_icon).map { row.findViewById<View>(it).visibility })
        // The capsule URL is built from the app id 1008.
        assertEquals("http://cdn.akamai.steamstatic.com/steam/apps/1008/capsule_184x69.jpg", glideUrl(row.findViewById(R.id.icon)))

        // Tapping a package row opens its /sub/ page in a VIEW intent.
        row(rv, R.id.game, "Iron Harbor Tactics Starter Pack").performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://store.steampowered.com/sub/2002/", open.dataString)
    }

    @Test
    fun imageTapOpensHoverSheetThatSharesTheUrlAndFailedFetchToasts() {
        launch()
        val rv = featured()
        // Tapping the icon, not the row, opens the hover sheet.
        row(rv, R.id.game, "Frontier Bundle").findViewById<View>(R.id.icon).performClick()
        val sheet = { ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().singleOrNull { it.isShowing } }
        TestStore.waitUntil { sheet() != null }
        // The WebView received Base64-encoded HTML through loadData, so the HTML is decoded before
        // the title is checked.
        val html = String(Base64.decode(shadowOf(sheet()!!.findViewById<WebView>(R.id.webview)!!).lastLoadData.data, 0))
        assertTrue(html, html.contains("Frontier Bundle"))
        sheet()!!.findViewById<View>(R.id.wbshare)!!.performClick()
        // Sharing goes through a chooser, so the real send intent sits in EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://store.steampowered.com/bundle/3002/", share.getStringExtra(Intent.EXTRA_TEXT))

        // After the store is made unreachable, the next icon tap cannot fetch its page and a
        // problem toast is awaited instead of a sheet.
        TestStore.unreachable()
        row(rv, R.id.game, "Cozy Collection").findViewById<View>(R.id.icon).performClick()
        TestStore.waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.problem_text) }
    }

    @Test
    fun pagesThreeAndFourShowTitledImagesAndTapOpensLink() {
        launch()
        // Page three is PromoListFragment and page four PromoInfoFragment; their links and images
        // point at the test store's base, not at the public store host.
        for ((f, title, link) in listOf(
            Triple(page<PromoListFragment>(), "Rust Belt Couriers joins Early Access", "$base/app/1006/Rust_Belt_Couriers/"),
            Triple(page<PromoInfoFragment>(), "Marble Circuit Weekend", "$base/app/1008/Marble_Circuit/")
        )) {
            TestStore.waitUntil { list(f) != null }
            val row = row(list(f)!!, R.id.content, title)
            assertTrue(glideUrl(row.findViewById(R.id.image)).toString().startsWith("$base/img/"))
            row.performClick()
            val open = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals(link, open.dataString)
        }
    }

    @Test
    fun emptyListsShowEachPageItsMessage() {
        launch()
        // The property is set before the refresh click, so the reload reads the lists from that
        // page.
        System.setProperty("store.url", "$base/app/1003") // a store page holding none of the lists
        shadowOf(main).clickMenuItem(R.id.refresh)
        val shown = { f: Fragment?, id: Int -> f?.view?.findViewById<TextView>(id)?.text?.toString() }
        TestStore.waitUntil {
            // Each page has its own empty text: nopromos_text on the featured page,
            // default_message on page three and empty_message on page four.
            listOf(shown(page<PromoFragment2>(), R.id.nocontent_label), shown(page<PromoListFragment>(), R.id.messageTextView),
                shown(page<PromoInfoFragment>(), R.id.messageTextView)) ==
                listOf(R.string.nopromos_text, R.string.default_message, R.string.empty_message).map { main.getString(it) }
        }
    }

    @Test
    fun pullToRefreshKeepsPageAndMenuRefreshReloadsEveryPage() {
        launch()
        val pager = main.findViewById<ViewPager>(R.id.container)
        // The pager moves off its first page, so the check after the pull shows the refresh keeps
        // the current page.
        pager.currentItem = 1
        val swipe = page<PromoFragment2>()!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The listener is read from the private mListener field; it is the activity itself, so
        // calling onRefresh directly acts like a swipe.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        assertSame(main, listener)
        // toList copies the fragment list so the snapshot does not change when the reload replaces
        // fragments.
        var before = main.supportFragmentManager.fragments.toList()
        listener.onRefresh()
        assertEquals(1, pager.currentItem)
        assertReloaded(before)

        before = main.supportFragmentManager.fragments.toList()
        shadowOf(main).clickMenuItem(R.id.refresh)
        assertReloaded(before)
    }

    @Test
    fun preferencesOpenForResultAndResultOkReloads() {
        launch()
        shadowOf(main).clickMenuItem(R.id.gerenciarPref)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PreferencesActivity::class.java.name, started.intent.component!!.className)
        // Preferences open for a result with request code 1.
        assertEquals(1, started.requestCode)
        val before = main.supportFragmentManager.fragments.toList()
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        // A cancelled result leaves every fragment in place.
        assertEquals(before, main.supportFragmentManager.fragments)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertReloaded(before)
    }

    @Test
    fun adRowsSitAt11And31And51And71AndCollapseWithoutAnAd() {
        // Eighty blank items with null for the other two arguments are enough to find where the ad
        // rows fall.
        val adapter = ItemListAdapter(ArrayList((0 until 80).map { GamePromo() }), null, null)
        // Positions whose view type differs from position 0 are the ad rows: 11, then every 20th
        // after it.
        assertEquals(listOf(11, 31, 51, 71), (0 until 80).filter { adapter.getItemViewType(it) != adapter.getItemViewType(0) })
        val ad = adapter.onCreateViewHolder(parent(), adapter.getItemViewType(11))
        adapter.onBindViewHolder(ad, 11)
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper idles without an ad loaded, the ad row's height is 0, so it takes no
        // space.
        assertEquals(0, ad.itemView.layoutParams.height)
    }

    @Test
    fun rowsFillOnlyThePriceSlotsTheyHaveAndRecycledRowsOnlyTheirOwnTextsImageAndIcons() {
        // Item 0 has two prices and an image, item 1 is blank, and item 2 shows all three OS
        // icons.
        val items = arrayListOf(GamePromo().apply { name = "A"; image = "$base/img/a.png"; prices = arrayListOf("-10%", "$5.00") }, GamePromo(),
            GamePromo().apply { isOsWindows = true; isOsMacos = true; isOsLinux = true })
        val adapter = ItemListAdapter(items, null, null)
        val holders = items.indices.map { i ->
            adapter.onCreateViewHolder(parent(), adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }
        }
        val slots = listOf(R.id.promo, R.id.price, R.id.discount)
        // With only two prices, the third slot stays empty.
        assertEquals(listOf("-10%", "$5.00", ""), slots.map { text(holders[0].itemView, it) })
        assertEquals(listOf("", "", ""), slots.map { text(holders[1].itemView, it) })
        // Rebinding the first row to the blank item must clear its texts, the strike-through and
        // the Glide request tag left by item 0.
        adapter.onBindViewHolder(holders[0], 1)
        assertEquals(listOf("", "", "", ""), (slots + R.id.game).map { text(holders[0].itemView, it) })
        assertEquals(0, holders[0].itemView.findViewById<TextView>(R.id.price).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        assertNull(holders[0].itemView.findViewById<View>(R.id.icon).getTag(R.id.glide_custom_view_target_tag))
        // A row that showed every OS icon hides them all when rebound to an item with no OS flags.
        adapter.onBindViewHolder(holders[2], 1)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE),
            listOf(R.id.win_icon, R.id.mac_icon, R.id.linux_icon).map { holders[2].itemView.findViewById<View>(it).visibility })
    }

    @Test
    fun gifImagesLoadAnimated() {
        val promos = arrayListOf(DailyPromo().apply { image = "$base/img/a.gif" }, DailyPromo().apply { image = "$base/img/a.png" })
        val adapter = PromoAdapter(promos, null)
        // Reads the private transcodeClass of the Glide request stored in the image view's tag,
        // the type the image is decoded into.
        val transcode = SingleRequest::class.java.getDeclaredField("transcodeClass").apply { isAccessible = true }
        val classes = promos.indices.map { i ->
            val h = adapter.onCreateViewHolder(parent(), 0).also { adapter.onBindViewHolder(it, i) }
            transcode.get(h.mView.findViewById<ImageView>(R.id.image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        }
        // The .gif is requested as a GifDrawable so it animates, while the .png is not.
        assertEquals(GifDrawable::class.java, classes[0])
        assertNotEquals(GifDrawable::class.java, classes[1])
    }
}
