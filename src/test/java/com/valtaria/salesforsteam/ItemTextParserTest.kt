/*
 * Tests the store-page parser by building small HTML pages around a script that adds a data set of
 * app entries, then checking what parseSales and parseDetails return. The app helper writes one
 * entry and dataSet wraps entries in the script call. featured adds a footer marker ahead of them
 * and keeps only the third element of the parseSales result, the item list. The tests cover how
 * prices split per currency format, the DLC and early-access filters, the three sort codes, the
 * deal on a sale-event page, and how movies and screenshots are read on an app page.
 */
package com.valtaria.salesforsteam

import app.model.DailyPromo
import com.valtaria.salesforsteam.manager.ItemTextParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemTextParserTest {

    /** One data-set entry in the store's shape; [more] adds raw JSON members such as flags. */
    private fun app(id: String, name: String, pct: String, orig: String, fin: String, more: String = "") =
        "\"$id\":{\"name\":\"$name\",\"url_name\":\"x\",\"discount\":true$more,\"discount_block\":\"" +
            "<div class='discount_block'><div class='discount_pct'>$pct</div><div class='discount_prices'>" +
            "<div class='discount_original_price'>$orig</div><div class='discount_final_price'>$fin</div></div></div>\"}"

    /**
     * Entries are joined with commas inside one rgApps object, so every id passed must be distinct
     * to stay separate keys.
     */
    private fun dataSet(vararg apps: String) =
        "<script>GStoreItemData.AddStoreItemDataSet({\"rgApps\":{${apps.joinToString(",")}}});</script>"

    /**
     * The footer marker leads parseSales to the featured path; the !! makes a null result fail the
     * test right here.
     */
    private fun featured(order: String, dlc: Boolean, early: Boolean, vararg apps: String) =
        ItemTextParser().parseSales("<div data-featuretarget=\"footer\"></div>" + dataSet(*apps), order, dlc, early)!!.third

    @Test
    fun pricesSplitPerCurrencyFormat() {
        // shown original, shown final, number the price sort uses
        listOf(
            listOf("$19.99", "$10.00", "$19.99", "$10.00", 10.0),
            listOf("19,99€", "10,00€", "19,99€", "10,00€", 10.0),
            listOf("R$ 50,98", "R$ 25,49", "R$ 50,98", "R$ 25,49", 25.49),
            listOf("£15.79", "£7.90", "£15.79", "£7.90", 7.9),
            listOf("¥ 2,999", "¥ 1,500", "¥ 2999", "¥ 1500", 1500.0),
            listOf("79,99zł", "39,99zł", "79,99zł", "39,99zł", 39.99),
            listOf("199,99 TL", "100,00 TL", "199,99 ₺", "100,00 ₺", 100.0),
            listOf("CDN$ 19.99", "CDN$ 9.99", "$ 19.99", "$ 9.99", 9.99),
        ).forEach { (orig, fin, shownOrig, shownFin, compare) ->
            val item = featured("tt", false, false, app("1", "A", "-50%", orig as String, fin as String)).single()
            // priceList holds discount, shown original and shown final; some formats are rewritten
            // for display, e.g. "¥ 2,999" loses its grouping comma to "¥ 2999", "TL" becomes "₺"
            // and "CDN$" becomes "$".
            assertEquals(listOf("-50%", shownOrig, shownFin), item.priceList)
            // The input string is the failure message, so a failing row names its format;
            // priceCompare reads the final price, e.g. "R$ 25,49" gives 25.49 with the comma as
            // the decimal mark, while "¥ 1,500" gives 1500.0.
            assertEquals(orig, compare as Double, item.priceCompare, 0.001)
        }
    }

    @Test
    fun featuredKeepsDiscountedItemsAndDropsDlcOrEarlyAccessWhenAsked() {
        // All four entries share the same prices, so only their flags decide whether they are
        // kept.
        val apps = arrayOf(
            app("1", "Base", "-50%", "$2.00", "$1.00"),
            app("2", "Extra", "-50%", "$2.00", "$1.00", ",\"dlc\":true"),
            app("3", "Alpha", "-50%", "$2.00", "$1.00", ",\"early_access\":true"),
            app("4", "Full price", "-50%", "$2.00", "$1.00", ",\"discount\":false"),
        )
        // Passing true for dlc or early drops entries with that flag, and "tt" sorts the remaining
        // names.
        val names = { dlc: Boolean, early: Boolean -> featured("tt", dlc, early, *apps).map { it.name } }
        // "Full price" is missing in every case because its discount is false.
        assertEquals(listOf("Alpha", "Base", "Extra"), names(false, false))
        assertEquals(listOf("Alpha", "Base"), names(true, false))
        assertEquals(listOf("Base", "Extra"), names(false, true))
    }

    @Test
    fun featuredSortsByNamePriceOrDiscount() {
        // The values make each order unique: by name Alpha, Bravo, Charlie; by final price 5, 9,
        // 10 gives Charlie, Alpha, Bravo; by discount 75, 50, 9 gives Bravo, Charlie, Alpha.
        val apps = arrayOf(
            app("1", "Bravo", "-75%", "$40.00", "$10.00"),
            app("2", "Alpha", "-9%", "$12.00", "$9.00"),
            app("3", "Charlie", "-50%", "$10.00", "$5.00"),
        )
        val names = { order: String -> featured(order, false, false, *apps).map { it.name } }
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), names("tt"))
        assertEquals(listOf("Charlie", "Alpha", "Bravo"), names("pr"))
        assertEquals(listOf("Bravo", "Charlie", "Alpha"), names("dc"))
    }

    @Test
    fun saleEventPageTakesItsDealFromTheDataSet() {
        // No footer marker and a daily deal block: only the sale-event path reads the data set
        val page = "<body class='sale_summer2025'><div class='daily_deal'><a href=\"/app/9/Other/?snr=1\">" +
            "<div class=\"discount_pct\">-10%</div></a></div>" + dataSet(app("7", "Sale Game", "-50%", "$20.00", "$10.00")) +
            "<script>var c = {strBackgroundMobile: \"https:\\/\\/cdn\\/bg.jpg\"};</script>"
        // The daily deal block links to app 9 at -10%, yet the expected deal is app 7 from the
        // data set.
        val sale = ItemTextParser().parseSales(page, "tt", false, false)!!
        assertEquals(listOf("Sale Game"), sale.third.map { it.name })
        // The first element is the deal, with a link built from the store host and the app id 7.
        assertEquals(listOf("Sale Game", "7", "-50%", "$20.00", "$10.00", "https://store.steampowered.com/app/7/"),
            sale.first.run { listOf(title, gameCode, discount, original, promo, link) })
        // The second element holds the background image, with its escaped slashes turned into
        // plain ones.
        assertEquals(listOf("https://cdn/bg.jpg"), sale.second.map { it.image })
        assertEquals(0, sale.fourth.size)
        // A deal whose prices no currency format reads keeps its discount and lacks the prices
        val unread = ItemTextParser().parseSales(page.replace("$", "₸"), "tt", false, false)!!
        assertEquals(listOf("-50%", null, null), unread.first.run { listOf(discount, original, promo) })
    }

    /**
     * The timeout makes a parseDetails that never returns fail the test rather than stall the run.
     */
    @Test(timeout = 20000)
    fun moviesWithoutHdSourceAreSkippedAndScreenshotsStillRead() {
        // Each movie carries only a data-mp4-source attribute and no HD source, so both movies are
        // expected to be dropped.
        val movie = { n: Int -> "<div class=\"highlight_player_item highlight_movie\" data-mp4-source=\"m$n.mp4?t=1554409259\"></div>" }
        val strip = { kind: String, img: String -> "<div class=\"highlight_strip_item highlight_strip_$kind\"><img src=\"$img.jpg?t=12\"></div>" }
        val page = movie(1) + movie(2) + strip("movie", "m1") + strip("movie", "m2") + strip("screenshot", "s")
        val details = ItemTextParser().parseDetails(DailyPromo().apply { link = "/app/1/" }, page)!!
        // Only the screenshot remains, with its "?t=12" query removed from the image name.
        assertEquals(listOf("s.jpg"), details.first.map { it.image })
    }
}
