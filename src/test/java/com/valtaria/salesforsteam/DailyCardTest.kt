/*
 * Drives page 1 of the main screen against a store served from the base address that
 * TestStore.start() returns. The tests check the card's prices and deal link, review colours, the
 * hover bottom sheet and its share button, the thumbnail strip with its image and movie viewers,
 * the full-page web view, and what happens when the store fails. Most tests call openCard first to
 * launch MainActivity and poll until the card is built. They then tap views or feed crafted deals
 * through showDeal, which waits via waitForStore until no request is in flight. Tests that make
 * the store unreachable or change settings restore them in finally.
 */
package com.valtaria.salesforsteam

import android.content.Intent
import android.graphics.Paint
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.DailyPromo
import app.model.Exchange
import app.model.TokenResponse
import app.promo.PromoFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valtaria.salesforsteam.activity.FullImageActivity
import com.valtaria.salesforsteam.activity.FullPageActivity
import com.valtaria.salesforsteam.activity.FullPlayerActivity
import com.valtaria.salesforsteam.activity.MainActivity
import com.valtaria.salesforsteam.manager.SettingsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import steam.store.SteamClient
import util.ImageList
import you.thiago.carouselview.CarouselView

/** Page 1 of the main screen: the daily deal card filled from the store stand-in (app 1001). */
@RunWith(RobolectricTestRunner::class)
class DailyCardTest {
    /**
     * Set by openCard, and card() reads from it, so card() is only usable after openCard has run.
     */
    private lateinit var main: MainActivity
    /**
     * Reassigned on every card() call to the first PromoFragment found, and showDeal uses
     * whichever instance card() last found.
     */
    private lateinit var page: PromoFragment
    /**
     * Every crafted link and image URL is built on this address. It is taken once per test
     * instance.
     */
    private val base = TestStore.start()

    /** Starts the main screen and waits until page 1 shows the card (and, if asked, its thumbnail strip). */
    private fun openCard(strip: Boolean = false): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The presence of imgLayout shows the card is filled. With strip set, the wait also needs
        // exactly five thumbnails for app 1001: two movies and three stills.
        TestStore.waitUntil { card()?.findViewById<View>(R.id.imgLayout) != null && (!strip || thumbs(card()!!).childCount == 5) }
        return card()!!
    }

    private fun card(): View? {
        // Returns null while no PromoFragment is attached, so waitUntil keeps polling instead of
        // throwing.
        page = main.supportFragmentManager.fragments.filterIsInstance<PromoFragment>().firstOrNull() ?: return null
        // The card is the fragment's first child view. The view is null before the fragment
        // creates it.
        return (page.view as ViewGroup?)?.getChildAt(0)
    }

    private fun thumbs(card: View) = card.findViewById<LinearLayout>(R.id.thumbnails)
    private fun text(card: View, id: Int) = card.findViewById<TextView>(id)

    /** Waits until every store request has been answered and its work reached the main thread. */
    private fun waitForStore() = TestStore.waitUntil {
        // Sums the running and queued calls on the OkHttp dispatcher of SteamClient.client. Zero
        // means no store request is in flight.
        SteamClient.client.dispatcher.runningCallsCount() + SteamClient.client.dispatcher.queuedCallsCount() == 0
    }

    /** Shows a crafted deal on page 1. */
    private fun showDeal(path: String, code: String? = null): View {
        val settings = SettingsManager.getManager(main)
        val promo = DailyPromo().apply { link = base + path; gameCode = code }
        // The language token and the exchange are loaded synchronously from the saved settings, so
        // the crafted deal uses the same region and language as the card.
        page.showPromo(promo, runBlocking { settings.loadLanguage().token }, runBlocking { settings.loadExchange() }, 1f)
        waitForStore()
        return card()!!
    }

    /** The page the sheet's WebView was given (base64, as the fragment encodes it). */
    private fun sheetPage(sheet: android.app.Dialog) =
        String(Base64.decode(shadowOf(sheet.findViewById<WebView>(R.id.webView)).lastLoadData.data, Base64.DEFAULT))

    private fun img(name: String) = "$base/img/$name.jpg"

    @Test
    fun cardShowsDealAndPriceAreaOpensDealLinkForRegionAndLanguage() {
        val card = openCard()
        val settings = SettingsManager.getManager(main)
        val region = runBlocking { settings.loadExchange() }
        assertEquals(img("header_1001"), glideUrl(card.findViewById(R.id.imgShare)))
        assertEquals(region.name, text(card, R.id.txtCountry).text.toString())
        assertEquals("-50%", text(card, R.id.txtRegion).text.toString())
        val original = text(card, R.id.textViewPrice)
        assertEquals("$19.99", original.text.toString())
        // Masks the strike-through bit instead of comparing whole flags, because other paint flags
        // may also be set.
        assertTrue(original.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("$10.00", text(card, R.id.textViewPromo).text.toString())

        card.findViewById<View>(R.id.imgLayout).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        val language = runBlocking { settings.loadLanguage().token }
        // The click link is the deal link with cc taken from the exchange code and l from the
        // language token, both appended with & after the existing snr query.
        assertEquals("$base/app/1001/Skyward_Lanterns/?snr=1_4_4__daily&cc=${region.code}&l=$language", open.dataString)
    }

    @Test
    fun cardShowsAppPageThumbnailsMoviesFirstAndReview() {
        val card = openCard(strip = true)
        val strip = thumbs(card)
        val thumbnail = { name: String -> "$base/img/$name.116x65.jpg" }
        // A movie entry is a ViewGroup whose first child holds the image, while a still is the
        // image view itself.
        val loaded = (0 until 5).map { i ->
            strip.getChildAt(i).let { glideUrl(if (it is ViewGroup) it.getChildAt(0) else it) }
        }
        assertEquals(
            listOf("movie_1001_trailer", "movie_1001_gameplay", "ss_1001_harbor", "ss_1001_festival", "ss_1001_storm")
                .map(thumbnail),
            loaded
        )
        // ImageList keeps only the stills, which are the strip entries after the two movies.
        assertEquals(loaded.drop(2), ImageList.getUrls())
        assertEquals("Overall Reviews:", text(card, R.id.txtGameName).text.toString())
        val message = text(card, R.id.txtMessage)
        assertEquals("91% of the 4,210 user reviews for this game are positive.", message.text.toString())
        // 91% positive maps to the positive colour.
        assertEquals(main.resources.getColor(R.color.positive), message.currentTextColor)
    }

    @Test
    fun reviewMessageIsColouredForMixedAndNegative() {
        openCard()
        // showDeal replaces the card's deal without restarting the activity. App 1002 should
        // colour the review as mixed and app 1007 as negative.
        for ((path, color) in listOf("/app/1002/Iron_Harbor_Tactics/?snr=1" to R.color.mixed, "/app/1007/Quiet_Tundra/?snr=1" to R.color.negative)) {
            val card = showDeal(path)
            val message = text(card, R.id.txtMessage)
            assertTrue(message.text.endsWith("are positive."))
            assertEquals(main.resources.getColor(color), message.currentTextColor)
        }
    }

    @Test
    fun dealImageOpensHoverSheetWhoseButtonSharesTheDealLink() {
        val card = openCard()
        card.findViewById<View>(R.id.imgShare).performClick()
        TestStore.waitUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheetPage(sheet).contains("<h4 class=\"hover_title\">Skyward Lanterns</h4>"))
        val web = sheet.findViewById<WebView>(R.id.webView)
        // The finish callback is invoked by hand, and the share button must become visible in
        // response to it.
        shadowOf(web).webViewClient.onPageFinished(web, "about:blank")
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.hide).visibility)

        sheet.findViewById<View>(R.id.hide).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual SEND intent in EXTRA_INTENT. Its text is the bare deal
        // link, without cc or l.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("$base/app/1001/Skyward_Lanterns/?snr=1_4_4__daily", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun hoverPageFollowsTheLinkKindAndOnlyOneSheetOpensAtATime() {
        openCard()
        for ((path, code, name) in listOf(
            Triple("/sub/2001/Skyward_Lanterns_Complete/?snr=1", "2001", "Skyward Lanterns Complete"),
            Triple("/bundle/3001/Cozy_Collection/?snr=1", "3001", "Cozy Collection")
        )) {
            // Sub and bundle links carry their gameCode, and the sheet title must show the
            // matching name.
            showDeal(path, code).findViewById<View>(R.id.imgShare).performClick()
            waitForStore()
            val sheet = ShadowDialog.getLatestDialog()
            assertTrue(sheetPage(sheet).contains(">$name</h4>"))
            // A second answer while this sheet is open is dropped; after dismissing, a tap opens one again.
            card()!!.findViewById<View>(R.id.imgShare).performClick()
            waitForStore()
            assertEquals(sheet, ShadowDialog.getLatestDialog())
            sheet.dismiss()
            TestStore.waitUntil { true }
        }
        card()!!.findViewById<View>(R.id.imgShare).performClick()
        waitForStore()
        // Once the last sheet has been dismissed, a fresh tap shows a sheet again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun stillThumbnailOpensCarouselAtThatImageInItsLargeSize() {
        val strip = thumbs(openCard(strip = true))
        // Child 3 is the second still, ss_1001_festival, so the carousel opens at index 3 − 2
        // movies = 1.
        strip.getChildAt(3).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(FullImageActivity::class.java.name, open.component!!.className)
        val viewer = Robolectric.buildActivity(FullImageActivity::class.java, open).setup().get()
        val carousel = viewer.findViewById<CarouselView>(R.id.carouselView)
        assertEquals(1, carousel.currentItem)
        val pages = carousel.getChildAt(0) as ViewGroup
        // The large variant swaps the 116x65 suffix for 1920x1080. The set comparison ignores the
        // order of pages in the container.
        assertEquals(
            listOf("ss_1001_harbor", "ss_1001_festival", "ss_1001_storm").map { "$base/img/$it.1920x1080.jpg" }.toSet(),
            (0 until pages.childCount).map { glideUrl(pages.getChildAt(it)) }.toSet()
        )
    }

    @Test
    fun carouselStaysEmptyWithoutImagesOrWithoutExtra() {
        // Covers two failing cases: images exist but the intent has no "imagem" extra, or the
        // extra is present but the list is empty. Both must leave the carousel with zero pages.
        ImageList.setImages(arrayListOf(img("ss_1001_harbor")))
        val noExtra = Robolectric.buildActivity(FullImageActivity::class.java).setup().get()
        ImageList.setImages(ArrayList())
        val noImages = Robolectric.buildActivity(
            FullImageActivity::class.java,
            Intent().putExtra("imagem", img("ss_1001_harbor"))
        ).setup().get()
        for (viewer in listOf(noExtra, noImages)) {
            assertEquals(0, (viewer.findViewById<CarouselView>(R.id.carouselView).getChildAt(0) as ViewGroup).childCount)
        }
    }

    @Test
    fun movieThumbnailOpensPlayerWhenEnabledElseAnotherApp() {
        // The first strip entry is the trailer movie, and its image sits inside a wrapper.
        val movie = ((thumbs(openCard(strip = true)).getChildAt(0)) as ViewGroup).getChildAt(0)
        val video = "$base/video/1001_trailer.mp4"
        val settings = SettingsManager.getManager(main)
        try {
            // With the player disabled, the video is handed to another app as ACTION_VIEW with an
            // mp4 type.
            settings.setPlayerEnabled(false)
            movie.performClick()
            val external = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, external.action)
            assertEquals(video, external.dataString)
            assertEquals("video/mp4", external.type)

            settings.setPlayerEnabled(true)
            movie.performClick()
            val open = shadowOf(main).nextStartedActivity
            assertEquals(FullPlayerActivity::class.java.name, open.component!!.className)
            val controller = Robolectric.buildActivity(FullPlayerActivity::class.java, open).setup()
            val player = controller.get().findViewById<com.ravenfeld.easyvideoplayer.EasyVideoPlayer>(R.id.player2)
            assertEquals(video, player.source.toString())
            assertTrue(player.isPlaying)
            // Moving the activity to paused must stop playback.
            controller.pause()
            assertFalse(player.isPlaying)
        } finally {
            // Re-enables the player whatever the outcome, so later code sees the setting turned
            // on.
            settings.setPlayerEnabled(true)
        }
    }

    @Test
    fun fullPageLoadsLinkWithSavedRegionAndLanguage() {
        val app = RuntimeEnvironment.getApplication()
        val settings = SettingsManager.getManager(app)
        // The current region and language are captured first and written back in finally.
        val saved = runBlocking { settings.loadExchange() to settings.loadLanguage() }
        try {
            runBlocking { settings.saveExchange(Exchange("Euro", "de_eu")); settings.saveLanguage(TokenResponse("german", "de")) }
            val link = "$base/app/1003/Pocket_Orchard/?snr=1"
            val intent = Intent(app, FullPageActivity::class.java).putExtra(app.getString(R.string.link), link)
            val page = Robolectric.buildActivity(FullPageActivity::class.java, intent).setup().get()
            // The link already carries a query, so cc and l are appended with &.
            assertEquals("$link&cc=de_eu&l=de", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        } finally {
            runBlocking { settings.saveExchange(saved.first); settings.saveLanguage(saved.second) }
        }
    }

    @Test
    fun appPageThatFailsOrHoldsNoStripLeavesCardWithoutThumbnails() {
        openCard()
        // App 9999 is unknown to the store, so its page gives no strip.
        assertEquals(0, thumbs(showDeal("/app/9999/Unknown/?snr=1")).childCount)
        // With the store unreachable, even the known app 1001 must leave the strip empty. start()
        // brings the store back in finally.
        TestStore.unreachable()
        try {
            assertEquals(0, thumbs(showDeal("/app/1001/Skyward_Lanterns/?snr=1")).childCount)
        } finally {
            TestStore.start()
        }
    }

    @Test
    fun failedHoverPageShowsErrorMessage() {
        val card = openCard()
        TestStore.unreachable()
        try {
            card.findViewById<ImageView>(R.id.imgShare).performClick()
            waitForStore()
        } finally {
            TestStore.start()
        }
        // A failed hover request shows the price error toast and opens no bottom sheet.
        assertEquals(main.getString(R.string.error_game_price), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog() !is BottomSheetDialog)
    }
}
