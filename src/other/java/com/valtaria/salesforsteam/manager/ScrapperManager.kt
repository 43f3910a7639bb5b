package com.valtaria.salesforsteam.manager

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.valtaria.salesforsteam.helper.InfoHelper
import com.valtaria.salesforsteam.model.DailyPromo
import com.valtaria.salesforsteam.model.GamePromo
import com.valtaria.salesforsteam.model.Tuple
import com.valtaria.salesforsteam.model.Welcome

import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.serialization.json.Json

import org.jsoup.Jsoup

class ScrapperManager {

    // Reads the daily deal, the discounted apps, bundles and packages, the spotlight entries and the
    // marketing messages from a store page. Returns null if an unexpected error occurs.
    fun GetDailyPromo(result: String, code: String, dlc: Boolean, early: Boolean): Tuple<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? {
        try {
            val rg = DailyPromo()
            // rg is filled after the tuple is built. It is the same object, so those later
            // assignments show up in the tuple.
            val tuple = Tuple(rg, ArrayList<DailyPromo>(), ArrayList<GamePromo>(), ArrayList<DailyPromo>())

            // This page layout is parsed entirely by HolidaySale, and none of the sections below
            // run.
            if (result.contains("sale_spring2024")) {
                return HolidaySale(result, code, dlc, early)
            }

            // Daily deal
            try {
                if (result.contains("daily_deal")) {
                    var dailyDeal = result.substring(result.indexOf("daily_deal"))
                    // If "</a>" is missing, indexOf gives -1 and substring throws. The catch below
                    // then keeps whatever rg already holds, and the other sections still run.
                    var dailyDealStatus = dailyDeal.substring(0, dailyDeal.indexOf("</a>"))

                    if (dailyDealStatus.contains("href=")) {
                        // Each field search starts from where the previous one matched. The page
                        // must therefore list link, image, discount, original price and final
                        // price in that order.
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("href="))
                        // 6 skips `href="`. The link ends just before the closing `">`.
                        rg.link = dailyDealStatus.substring(6, dailyDealStatus.indexOf("\">"))
                        if (!rg.link.isNullOrEmpty() && rg.link!!.length > 200) rg.link = null
                        if (rg.link != null)
                        {
                            // Takes the first run of digits between slashes, e.g.
                            // "/app/570/Dota_2/" gives "570".
                            val pattern: Pattern = Pattern.compile("\\/[\\d]+\\/")
                            val matcher: Matcher = pattern.matcher(rg.link!!)
                            if (matcher.find()) {
                                val tes = matcher.toMatchResult().group()
                                rg.gameCode = tes.replace(Regex("/"), "")
                            } else {
                                rg.gameCode = null
                            }
                        }
                    }

                    if (dailyDealStatus.contains("<img src=")) {
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("<img src="))
                        // 10 is the length of `<img src="`.
                        rg.imagem = dailyDealStatus.substring(10, dailyDealStatus.indexOf("\">"))
                        if (!rg.imagem.isNullOrEmpty() && rg.imagem!!.contains("alt=")) {
                            // When the cut ran past the closing quote into alt=, it is trimmed at
                            // the first quote, e.g. `x.jpg" alt="y` becomes `x.jpg`.
                            rg.imagem = rg.imagem!!.substring(0, rg.imagem!!.indexOf("\""))
                        }

                        if (!rg.imagem.isNullOrEmpty() && rg.imagem!!.length > 100) rg.imagem = null

                    }
                    if (dailyDealStatus.contains("discount_pct")) {
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("discount_pct"))
                        // 14 is the length of `discount_pct">`.
                        rg.discount = dailyDealStatus.substring(14, dailyDealStatus.indexOf("</div>"))
                        if (!rg.discount.isNullOrEmpty() && rg.discount!!.length > 100) rg.discount = null

                    }
                    if (dailyDealStatus.contains("discount_original_price")) {
                        dailyDealStatus =
                            dailyDealStatus.substring(dailyDealStatus.indexOf("discount_original_price"))
                        // 25 is the length of `discount_original_price">`.
                        rg.original = dailyDealStatus.substring(25, dailyDealStatus.indexOf("</div>"))
                        if (!rg.original.isNullOrEmpty()) {
                            if (rg.original!!.length > 100) rg.original = null
                            else
                                rg.original = RemoveCurrency(rg.original!!)
                        }

                    }
                    if (dailyDealStatus.contains("discount_final_price")) {
                        dailyDealStatus =
                            dailyDealStatus.substring(dailyDealStatus.indexOf("discount_final_price"))
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf(">"))
                        // The text starts one past the first ">" after the class name rather than
                        // at a fixed offset.
                        rg.promo = dailyDealStatus.substring(1, dailyDealStatus.indexOf("</div>"))
                        if (!rg.promo.isNullOrEmpty()) {
                            if (rg.promo!!.length > 100) rg.promo = null
                            else
                                rg.promo = RemoveCurrency(rg.promo!!)
                        }
                    }
                }else if (result.contains("data-ds-appid=")) {
                    var dailyDeal = result.substring(result.indexOf("data-ds-appid="))
                    var notFound = false
                    // Moves from item to item until one with a discount percentage is found
                    while (!notFound) {
                        var dailyDealStatus = dailyDeal.substring(0, dailyDeal.indexOf("</a>"))

                        // A spotlight item's discount block can come after its first "</a>", so
                        // the whole remainder is kept for the later lookups to reach it.
                        if (dailyDealStatus.contains("spotlight_img") && dailyDeal.contains("discount_block_spotlight")) {
                            dailyDealStatus = dailyDeal
                        }

                        if (dailyDealStatus.contains("href=")) {
                            dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("href="))
                            rg.link = dailyDealStatus.substring(6, dailyDealStatus.indexOf("\">"))
                            if (!rg.link.isNullOrEmpty() && rg.link!!.length > 100) rg.link = null
                            if (rg.link != null)
                                // The code is the text between "app/" and the next "/", e.g.
                                // ".../app/570/Dota_2/" gives "570".
                                rg.gameCode = rg.link!!.substring(rg.link!!.indexOf("app/")+4).substring(0, rg.link!!.substring(rg.link!!.indexOf("app/")+4).indexOf("/"))
                        }

                        if (dailyDealStatus.contains("data-src-maincap=")) {
                            dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("data-src-maincap="))
                            // 18 is the length of `data-src-maincap="`. Ending one before the
                            // first space drops the closing quote.
                            rg.imagem = dailyDealStatus.substring(18, dailyDealStatus.indexOf(" ")-1)
                            rg.imagem = rg.imagem!!.replace("capsule_616x353", "header_292x136" )
                            if (!rg.imagem.isNullOrEmpty() && rg.imagem!!.length > 200) rg.imagem = null

                        }else if(!rg.gameCode.isNullOrEmpty())
                            // Without a maincap attribute, the header image path is built from the
                            // game code.
                            rg.imagem = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/header_292x136.jpg", rg.gameCode)

                        if (dailyDealStatus.contains("discount_pct")) {
                            dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("discount_pct"))
                            rg.discount = dailyDealStatus.substring(14, dailyDealStatus.indexOf("</div>"))
                            if (!rg.discount.isNullOrEmpty() && rg.discount!!.length > 100) rg.discount = null
                            // The loop ends after this pass, but the price fields of the same item
                            // are still read below.
                            notFound = true
                        }else dailyDeal = dailyDeal.substring(5).substring(dailyDeal.substring(5).indexOf("data-ds-appid="))

                        if (dailyDealStatus.contains("discount_original_price")) {
                            dailyDealStatus =
                                dailyDealStatus.substring(dailyDealStatus.indexOf("discount_original_price"))
                            rg.original = dailyDealStatus.substring(25, dailyDealStatus.indexOf("</div>"))
                            if (!rg.original.isNullOrEmpty() && rg.original!!.length > 100) rg.original = null
                            else
                                rg.original = RemoveCurrency(rg.original!!)

                        }
                        if (dailyDealStatus.contains("discount_final_price")) {
                            dailyDealStatus =
                                dailyDealStatus.substring(dailyDealStatus.indexOf("discount_final_price"))
                            dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf(">"))
                            rg.promo = dailyDealStatus.substring(1, dailyDealStatus.indexOf("</div>"))
                            if (!rg.promo.isNullOrEmpty() && rg.promo!!.length > 100) {
                                rg.promo = null
                                // When the discount was already found, this only re-checks the
                                // loop condition, which ends the loop with promo left null.
                                continue
                            }
                            else
                                rg.promo = RemoveCurrency(rg.promo!!)
                        }
                    }
                } else
                    rg.imagem = null
            }catch (e: Exception) {
                // A failure here loses only the daily deal, because every section has its own try
                // block.
                Log.e("SalesforSteam", e.toString())
            }

            // Store item data embedded in the page footer
            try {
                if (result.contains("footer_content")) {
                    val footer = result.substring(result.indexOf("footer_content"))
                    if (footer.contains("GStoreItemData.AddStoreItemDataSet")) {
                        val dataSet = footer.substring(footer.indexOf("GStoreItemData.AddStoreItemDataSet"))
                        // The JSON runs from the first "{" to the first ");" after the call, so a
                        // ");" inside the data would cut it short.
                        val dataSetJson = dataSet.substring(dataSet.indexOf("{"), dataSet.indexOf(");"))
                        // Unknown fields in the page data are ignored instead of failing the
                        // decode.
                        val json = Json { ignoreUnknownKeys = true }
                        val welcome = json.decodeFromString(Welcome.serializer(), dataSetJson)

                        val rgApps = welcome.rgApps
                        if (!rgApps.isNullOrEmpty()) {
                            for (entry in rgApps.entries) {
                                // Setting dlc or early excludes those entries. Apps must also show
                                // an original price and be flagged as discounted.
                                if (entry.value.dlc != true || !dlc) {
                                    if ((entry.value.earlyAccess != true || !early)
                                        && entry.value.discountBlock.contains("discount_original_price")
                                        && entry.value.discount == true) {
                                        val promo = GamePromo()
                                        promo.code = entry.key
                                        promo.name = entry.value.name
                                        promo.type = InfoHelper.TypeGame.APPS
                                        promo.discount = true
                                        promo.os_windows = entry.value.osWindows ?: false
                                        promo.os_linux = entry.value.osLinux ?: false
                                        promo.os_macos = entry.value.osMacos ?: false
                                        promo.vr_htcvive = entry.value.vrHtcvive ?: false
                                        promo.virtual_reality = entry.value.virtualReality ?: false
                                        // Apps get an image built from their code, while bundles
                                        // and packages use the header from the data.
                                        promo.image = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg", promo.code)
                                        promo.discount_block = StripHtmlContent(entry.value.discountBlock)
                                        promo.prices = SplitPromoMoney(promo.discount_block!!)
                                        promo.priceCompare
                                        if (promo.prices != null && promo.prices!!.size > 2) {
                                            // Commas become dots, and the first number is taken,
                                            // so "12,99€" gives 12.99.
                                            val price = promo.prices!![2].replace(",", ".")
                                            val matcher: Matcher = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(price)
                                            if (matcher.find()) {
                                                promo.priceCompare = matcher.group(0)!!.toDouble()
                                            }
                                        }
                                        tuple.z.add(promo)
                                    }
                                }
                            }
                        }

                        val rgBundles = welcome.rgBundles
                        if (!rgBundles.isNullOrEmpty()) {
                            for (entry in rgBundles.entries) {
                                if (entry.value.dlc == true && dlc) continue
                                if (entry.value.earlyAccess == true && early || entry.value.discount != true) continue
                                val promo = GamePromo()
                                promo.code = entry.key
                                promo.name = entry.value.name
                                promo.type = InfoHelper.TypeGame.BUNDLE
                                promo.discount = true
                                promo.os_windows = entry.value.osWindows ?: false
                                promo.os_linux = entry.value.osLinux ?: false
                                promo.os_macos = entry.value.osMacos ?: false
                                promo.vr_htcvive = entry.value.vrHtcvive ?: false
                                promo.image = entry.value.header
                                promo.discount_block = StripHtmlContent(entry.value.discountBlock)
                                promo.prices = SplitPromoMoney(promo.discount_block!!)
                                promo.priceCompare
                                if (promo.prices != null && promo.prices!!.size > 2) {
                                    val price = promo.prices!![2].replace(",", ".")
                                    val matcher: Matcher = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(price)
                                    if (matcher.find()) {
                                        promo.priceCompare = matcher.group(0)!!.toDouble()
                                    }
                                }
                                tuple.z.add(promo)
                            }
                        }

                        val rgPackages = welcome.rgPackages
                        if (!rgPackages.isNullOrEmpty()) {
                            for (entry in rgPackages.entries) {
                                if (entry.value.dlc == true && dlc) continue
                                if (entry.value.earlyAccess == true && early || entry.value.discount != true) continue
                                val promo = GamePromo()
                                promo.code = entry.key
                                promo.name = entry.value.name
                                promo.type = InfoHelper.TypeGame.SUBS
                                promo.discount = true
                                promo.os_windows = entry.value.osWindows ?: false
                                promo.os_linux = entry.value.osLinux ?: false
                                promo.os_macos = entry.value.osMacos ?: false
                                promo.vr_htcvive = entry.value.vrHtcvive ?: false
                                promo.image = entry.value.header
                                promo.discount_block = StripHtmlContent(entry.value.discountBlock)
                                promo.prices = SplitPromoMoney(promo.discount_block!!)
                                promo.priceCompare
                                if (promo.prices != null && promo.prices!!.size > 2) {
                                    val price = promo.prices!![2].replace(",", ".")
                                    val matcher: Matcher = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(price)
                                    if (matcher.find()) {
                                        promo.priceCompare = matcher.group(0)!!.toDouble()
                                    }
                                }
                                tuple.z.add(promo)
                            }
                        }

                        // Apps, bundles and packages are sorted together. "pr" sorts ascending by
                        // the 13th component and "dc" descending by the percentage digits of the
                        // 5th's first entry. Any other code sorts ascending by the 3rd.
                        when (code) {
                            "pr" -> tuple.z.sortWith(Comparator { first, second ->
                                val firstValue = first.component13()
                                val secondValue = second.component13()
                                if (firstValue < secondValue) -1 else if (firstValue > secondValue) 1 else 0
                            })
                            // Descending order
                            "dc" -> tuple.z.sortWith(Comparator { first, second ->
                                ("0" + second.component5()!![0].filter { it.isDigit() }).toInt()
                                    .compareTo(("0" + first.component5()!![0].filter { it.isDigit() }).toInt())
                            })
                            else -> tuple.z.sortWith(Comparator { first, second ->
                                first.component3()!!.compareTo(second.component3()!!)
                            })
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
            }

            // Spotlight entries
            try {
                if (result.contains("spotlight_")) {
                    for (element in Jsoup.parse(result).getElementsByClass("home_area_spotlight")) {
                        var html: String = element.html()
                        val spotlight = DailyPromo()
                        if (html.contains("a href=")) {
                            html = html.substring(html.indexOf("a href="))
                            // 8 is the length of `a href="`.
                            spotlight.link = html.substring(8, html.indexOf("\">"))
                            if (!spotlight.link.isNullOrBlank() && spotlight.link!!.length > 100) spotlight.link = null
                        }
                        if (html.contains("background-image")) {
                            val background = html.substring(html.indexOf("background-image"))
                            val url = background.substring(background.indexOf("("))
                            // The image is the text between the parentheses of the
                            // background-image style.
                            spotlight.imagem = url.substring(1, url.indexOf(")"))
                            if (!spotlight.imagem.isNullOrBlank() && spotlight.imagem!!.length > 200) spotlight.imagem = null
                        } else {
                            // Without "<img src=" this throws and stops the loop, but spotlights
                            // already added are kept.
                            val image = html.substring(html.indexOf("<img src="))
                            spotlight.imagem = image.substring(10, image.indexOf("\" alt"))
                            if (image.contains("spotlight_body")) {
                                val body = image.substring(image.indexOf("spotlight_body"))
                                // 16 is the length of `spotlight_body">`.
                                spotlight.title = body.substring(16, body.indexOf("</div>"))
                                if (!spotlight.title.isNullOrBlank()) {
                                    // A body that holds price markup instead of a title is
                                    // blanked.
                                    if (spotlight.title!!.contains("potlight_price price")) spotlight.title = ""
                                    spotlight.title = StripHtmlContent(spotlight.title!!)
                                }
                            }
                        }
                        // The entry is added even when link or image was dropped as too long.
                        tuple.y.add(spotlight)
                    }
                }
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
            }

            // Marketing messages
            try {
                if (result.contains("rgMarketingMessages")) {
                    val messages = result.substring(result.indexOf("rgMarketingMessages"))
                    // Only the text up to the first "]" is taken, so a "]" inside a message would
                    // end the array early.
                    val messagesJson = messages.substring(messages.indexOf("["), messages.indexOf("]") + 1)
                    // Jsoup text() strips tags and decodes entities. Then whitespace controls are
                    // removed and escaped slashes restored so Gson can parse it.
                    val text = Jsoup.parse(messagesJson).text()
                        .replace("\t", "")
                        .replace("\r", "")
                        .replace("\n", "")
                        .replace("\\/", "/")
                    val gson = Gson()
                    val array = gson.fromJson(text, JsonArray::class.java)
                    if (array.size() > 0) {
                        for (index in 0 until array.size()) {
                            if (!array.get(index).isJsonNull) {
                                // A non-object element makes this cast throw and ends the section.
                                val jsonObject = array.get(index) as JsonObject
                                val map = gson.fromJson(jsonObject, LinkedTreeMap<String, Any>().javaClass)
                                // Only messages tied to an app are kept. A missing key gives the
                                // string "null", since toString() on null returns it.
                                if (map.containsKey("appid")) {
                                    val message = DailyPromo()
                                    message.link = map["url"].toString()
                                    message.imagem = map["image"].toString()
                                    message.title = map["title"].toString()
                                    tuple.w.add(message)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
            }

            return tuple
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            // Null is returned only when something outside the per-section try blocks throws,
            // including inside HolidaySale.
            return null
        }
    }
}
