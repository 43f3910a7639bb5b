package com.valtaria.salesforsteam.manager

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import config.FeatureFlags
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.model.DailyPromo
import app.model.GamePromo
import app.model.Quad
import app.model.Welcome
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import util.RawItemMap
import java.util.regex.Matcher
import java.util.regex.Pattern

object ItemTextParser {

    /**
     * Returns first = the featured daily deal, second = marketing messages, third = discounted
     * items from the store data set, and fourth = spotlights. Each section has its own try, so a
     * parse failure in one leaves the others filled. Null comes back only if an exception escapes
     * those section handlers.
     */
    fun parseSales(result: String, code: String, dlc: Boolean, earlyAccess: Boolean): Quad<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? {
        try {
            val quad = Quad(DailyPromo(), ArrayList<DailyPromo>(), ArrayList<GamePromo>(), ArrayList<DailyPromo>())
            try {
                // Pages with a sale-event marker use a different layout and are parsed entirely by
                // parseSaleEvent.
                if (result.contains("sale_winter2025") || result.contains("sale_summer2025")) {
                    return parseSaleEvent(result, code, dlc, earlyAccess)
                } else if (result.contains("sale_autumn2025")) {
                    return parseSaleEvent(result, code, dlc, earlyAccess)
                } else {
                    try {
                        if (result.contains("daily_deal")) {
                            var block = result.substring(result.indexOf("daily_deal"))
                            // Every later search runs inside this block, which ends at the first
                            // "</a>" after the marker. Each substring also moves the block
                            // forward, so image, discount, original price and final price are
                            // expected in that order. A field that appears before the current
                            // position is never found.
                            block = block.substring(0, block.indexOf("</a>"))
                            if (block.contains("href=")) {
                                block = block.substring(block.indexOf("href="))
                                // Offset 6 skips the text href=" and the value ends at the first
                                // quote followed by '>'. If that end marker is absent, indexOf
                                // gives -1, substring throws, and this section's catch ends the
                                // deal.
                                quad.first.link = block.substring(6, block.indexOf("\">"))
                                // A link longer than 200 characters is treated as a misparse and
                                // dropped.
                                if (!quad.first.link.isNullOrEmpty() && quad.first.link!!.length > 200) {
                                    quad.first.link = null
                                }
                                if (quad.first.link != null) {
                                    // The game code is the first all-digit path segment with its
                                    // slashes removed, e.g. ".../app/440/Name/" gives "440".
                                    val matcher: Matcher = Pattern.compile("\\/[\\d]+\\/").matcher(quad.first.link!!)
                                    if (matcher.find()) {
                                        quad.first.gameCode = Regex("/").replace(matcher.toMatchResult().group(), "")
                                    } else {
                                        quad.first.gameCode = null
                                    }
                                }
                            }
                            if (!block.contains("data-image-url")) {
                                if (block.contains("<img src=")) {
                                    block = block.substring(block.indexOf("<img src="))
                                    // Offset 10 is the length of <img src=" including the opening
                                    // quote.
                                    quad.first.image = block.substring(10, block.indexOf("\">"))
                                    if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.contains("alt=")) {
                                        // If the capture ran past the closing quote into the alt
                                        // attribute, it is cut at the first quote.
                                        quad.first.image = quad.first.image!!.substring(0, quad.first.image!!.indexOf("\""))
                                    }
                                    if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.length > 200) {
                                        quad.first.image = null
                                    }
                                }
                            } else {
                                block = block.substring(block.indexOf("data-image-url"))
                                // Offset 16 is the length of data-image-url=" including the
                                // opening quote.
                                quad.first.image = block.substring(16, block.indexOf("\">"))
                                if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.contains("alt=")) {
                                    quad.first.image = quad.first.image!!.substring(0, quad.first.image!!.indexOf("\""))
                                }
                                if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.length > 200) {
                                    quad.first.image = null
                                }
                            }
                            if (block.contains("discount_pct")) {
                                block = block.substring(block.indexOf("discount_pct"))
                                // Offset 14 skips discount_pct"> so the capture is the text up to
                                // the closing div.
                                quad.first.discount = block.substring(14, block.indexOf("</div>"))
                                if (!quad.first.discount.isNullOrEmpty() && quad.first.discount!!.length > 100) {
                                    quad.first.discount = null
                                }
                            }
                            if (block.contains("discount_original_price")) {
                                block = block.substring(block.indexOf("discount_original_price"))
                                // Offset 25 skips discount_original_price"> in the same way.
                                quad.first.original = block.substring(25, block.indexOf("</div>"))
                                if (!quad.first.original.isNullOrEmpty()) {
                                    if (quad.first.original!!.length > 100) {
                                        quad.first.original = null
                                    } else {
                                        quad.first.original = stripCurrencyCode(quad.first.original!!)
                                    }
                                }
                            }
                            if (block.contains("discount_final_price")) {
                                var finalPrice = block.substring(block.indexOf("discount_final_price"))
                                // The final-price tag may carry more attributes, so the value
                                // starts after its first '>' rather than at a fixed offset.
                                finalPrice = finalPrice.substring(finalPrice.indexOf(">"))
                                quad.first.promo = finalPrice.substring(1, finalPrice.indexOf("</div>"))
                                if (!quad.first.promo.isNullOrEmpty()) {
                                    if (quad.first.promo!!.length > 100) {
                                        quad.first.promo = null
                                    } else {
                                        quad.first.promo = stripCurrencyCode(quad.first.promo!!)
                                    }
                                }
                            }
                        } else if (result.contains("data-ds-appid=")) {
                            var remaining = result.substring(result.indexOf("data-ds-appid="))
                            var discountFound = false
                            // Walk the store items until one of them carries a discount percentage.
                            while (!discountFound) {
                                var item = remaining.substring(0, remaining.indexOf("</a>"))
                                // For a spotlight item, the discount block lies beyond the first
                                // "</a>", so the whole remaining text is searched instead.
                                if (item.contains("spotlight_img") && remaining.contains("discount_block_spotlight")) {
                                    item = remaining
                                }
                                if (item.contains("href=")) {
                                    item = item.substring(item.indexOf("href="))
                                    quad.first.link = item.substring(6, item.indexOf("\">"))
                                    // Here links are capped at 100 characters, not 200 as in the
                                    // daily-deal branch.
                                    if (!quad.first.link.isNullOrEmpty() && quad.first.link!!.length > 100) {
                                        quad.first.link = null
                                    }
                                    if (quad.first.link != null) {
                                        var link = quad.first.link
                                        // The code is the path segment after "app/", e.g.
                                        // ".../app/440/Name/" gives "440". A link without a later
                                        // '/' throws.
                                        link = link!!.substring(link.indexOf("app/") + 4)
                                        quad.first.gameCode = link.substring(0, link.indexOf("/"))
                                    }
                                }
                                if (!item.contains("data-src-maincap=")) {
                                    if (!quad.first.gameCode.isNullOrEmpty()) {
                                        // Without a maincap attribute, the header image URL is
                                        // built from the game code. If no code is known yet, the
                                        // image is left as it was.
                                        quad.first.image = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/header_292x136.jpg", quad.first.gameCode)
                                    }
                                } else {
                                    item = item.substring(item.indexOf("data-src-maincap="))
                                    // Offset 18 skips data-src-maincap=". Ending one before the
                                    // next space drops the closing quote, so the attribute must be
                                    // followed by a space.
                                    quad.first.image = item.substring(18, item.indexOf(" ") - 1)
                                    // The capsule-sized image is swapped for the header size used
                                    // elsewhere.
                                    quad.first.image = quad.first.image!!.replace("capsule_616x353", "header_292x136")
                                    if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.length > 200) {
                                        quad.first.image = null
                                    }
                                }
                                if (!item.contains("discount_pct")) {
                                    // Skipping 5 characters moves past the current data-ds-appid=
                                    // so the search finds the next item rather than this one.
                                    remaining = remaining.substring(5)
                                    remaining = remaining.substring(remaining.indexOf("data-ds-appid="))
                                } else {
                                    item = item.substring(item.indexOf("discount_pct"))
                                    quad.first.discount = item.substring(14, item.indexOf("</div>"))
                                    if (!quad.first.discount.isNullOrEmpty() && quad.first.discount!!.length > 100) {
                                        quad.first.discount = null
                                    }
                                    discountFound = true
                                }
                                if (item.contains("discount_original_price")) {
                                    item = item.substring(item.indexOf("discount_original_price"))
                                    quad.first.original = item.substring(25, item.indexOf("</div>"))
                                    if (!quad.first.original.isNullOrEmpty() && quad.first.original!!.length > 100) {
                                        quad.first.original = null
                                    } else {
                                        quad.first.original = stripCurrencyCode(quad.first.original!!)
                                    }
                                }
                                if (item.contains("discount_final_price")) {
                                    var finalPrice = item.substring(item.indexOf("discount_final_price"))
                                    finalPrice = finalPrice.substring(finalPrice.indexOf(">"))
                                    quad.first.promo = finalPrice.substring(1, finalPrice.indexOf("</div>"))
                                    if (!quad.first.promo.isNullOrEmpty() && quad.first.promo!!.length > 100) {
                                        quad.first.promo = null
                                    } else {
                                        quad.first.promo = stripCurrencyCode(quad.first.promo!!)
                                    }
                                }
                            }
                        } else {
                            // With neither a daily deal nor store items, the featured entry has no
                            // image.
                            quad.first.image = null
                        }
                    } catch (e: Exception) {
                        Log.e("SalesforSteam", e.toString())
                    }
                    try {
                        if (result.contains("data-featuretarget=\"footer")) {
                            var footer = result.substring(result.indexOf("data-featuretarget=\"footer"))
                            if (footer.contains("GStoreItemData.AddStoreItemDataSet")) {
                                footer = footer.substring(footer.indexOf("GStoreItemData.AddStoreItemDataSet"))
                                // The JSON argument runs from the first '{' after the call to the
                                // first ");".
                                val dataSet = footer.substring(footer.indexOf("{"), footer.indexOf(");"))
                                // Unknown keys are ignored so extra fields in the data set do not
                                // fail decoding.
                                val factory = Json { ignoreUnknownKeys = true }
                                // An empty rgBundles arrives as an array, while the model decodes
                                // it as a map. Only that exact empty form is rewritten.
                                footer = if (dataSet.contains("\"rgBundles\":[]")) dataSet.replace("\"rgBundles\":[]", "\"rgBundles\":{}") else dataSet

                                val welcome = factory.decodeFromString<Welcome>(footer)
                                val rgApps = welcome.rgApps
                                if (rgApps != null && rgApps.isNotEmpty()) {
                                    for ((key, value) in rgApps) {
                                        // When dlc is true, DLC entries are excluded. When it is
                                        // false, every entry passes this check. The earlyAccess
                                        // flag below excludes early-access entries in the same
                                        // way.
                                        if (value.dlc != true || !dlc) {
                                            // Apps also need an original price in their discount
                                            // block. A null discountBlock throws and ends the
                                            // whole data-set section, including later entries.
                                            if (!(value.earlyAccess == true && earlyAccess) && value.discountBlock!!.contains("discount_original_price") && value.discount == true) {
                                                val gamePromo = GamePromo()
                                                gamePromo.code = key
                                                gamePromo.name = value.name
                                                gamePromo.type = FeatureFlags.ItemCategory.APPS
                                                gamePromo.isDiscount = true
                                                gamePromo.isOsWindows = value.osWindows == true
                                                gamePromo.isOsLinux = value.osLinux == true
                                                gamePromo.isOsMacos = value.osMacos == true
                                                gamePromo.isVrHtcVive = value.vrHtcvive == true
                                                gamePromo.isVirtualReality = value.virtualReality == true
                                                // App images are built from the app code. Bundles
                                                // and packages use the header URL from the data
                                                // instead.
                                                gamePromo.image = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg", gamePromo.code)
                                                gamePromo.discountBlock = cleanHtml(value.discountBlock!!)
                                                gamePromo.prices = splitPriceText(gamePromo.discountBlock!!)
                                                gamePromo.priceCompareAmount
                                                if (gamePromo.priceList != null && gamePromo.priceList!!.size > 1) {
                                                    // The comparison price is the first number in the
                                                    // third price entry, with a comma read as the
                                                    // decimal point, e.g. "19,99€" gives 19.99.
                                                    val priceText = gamePromo.priceList!![2].replace(",", ".")
                                                    var matcher = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(priceText)
                                                    if (matcher.find()) {
                                                        gamePromo.priceCompare = matcher.group(0).toDouble()
                                                    }
                                                }
                                                quad.third.add(gamePromo)
                                            }
                                        }
                                    }

                                }
                                val rgBundles = welcome.rgBundles
                                if (rgBundles != null && rgBundles.isNotEmpty()) {
                                    for (entry in rgBundles.entries) {
                                        if (entry.value.dlc != true || !dlc) {
                                            if (!(entry.value.earlyAccess == true && earlyAccess) && entry.value.discount == true) {
                                                val bundlePromo = GamePromo()
                                                // Map keys are cast to nullable String for the code.
                                                bundlePromo.code = entry.key as String?
                                                bundlePromo.name = entry.value.name
                                                bundlePromo.type = FeatureFlags.ItemCategory.BUNDLE
                                                bundlePromo.isDiscount = true
                                                bundlePromo.isOsWindows = entry.value.osWindows == true
                                                bundlePromo.isOsLinux = entry.value.osLinux == true
                                                bundlePromo.isOsMacos = entry.value.osMacos == true
                                                bundlePromo.isVrHtcVive = entry.value.vrHtcvive == true
                                                bundlePromo.image = entry.value.header
                                                bundlePromo.discountBlock = cleanHtml(entry.value.discountBlock!!)
                                                bundlePromo.prices = splitPriceText(bundlePromo.discountBlock!!)
                                                bundlePromo.priceCompareAmount
                                                if (bundlePromo.priceList != null && bundlePromo.priceList!!.size > 1) {
                                                    val priceText = bundlePromo.priceList!![2].replace(",", ".")
                                                    val matcher = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(priceText)
                                                    if (matcher.find()) {
                                                        bundlePromo.priceCompare = matcher.group(0).toDouble()
                                                    }
                                                }
                                                quad.third.add(bundlePromo)
                                            }
                                        }
                                    }
                                }
                                val rgPackages = welcome.rgPackages
                                if (rgPackages != null && rgPackages.isNotEmpty()) {
                                    for (entry in rgPackages.entries) {
                                        if (entry.value.dlc != true || !dlc) {
                                            if (!(entry.value.earlyAccess == true && earlyAccess) && entry.value.discount == true) {
                                                val packagePromo = GamePromo()
                                                packagePromo.code = entry.key as String?
                                                packagePromo.name = entry.value.name
                                                packagePromo.type = FeatureFlags.ItemCategory.SUBS
                                                packagePromo.isDiscount = true
                                                packagePromo.isOsWindows = entry.value.osWindows == true
                                                packagePromo.isOsLinux = entry.value.osLinux == true
                                                packagePromo.isOsMacos = entry.value.osMacos == true
                                                packagePromo.isVrHtcVive = entry.value.vrHtcvive == true
                                                packagePromo.image = entry.value.header
                                                packagePromo.discountBlock = cleanHtml(entry.value.discountBlock!!)
                                                packagePromo.prices = splitPriceText(packagePromo.discountBlock!!)
                                                packagePromo.priceCompareAmount
                                                if (packagePromo.priceList != null && packagePromo.priceList!!.size > 1) {
                                                    val priceText = packagePromo.priceList!![2].replace(",", ".")
                                                    val matcher = Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(priceText)
                                                    if (matcher.find()) {
                                                        packagePromo.priceCompare = matcher.group(0).toDouble()
                                                    }
                                                }
                                                quad.third.add(packagePromo)
                                            }
                                        }
                                    }
                                }
                                // Code "pr" sorts by price, "dc" by discount, and any other value
                                // by name.
                                if (code == "pr") {
                                    quad.third.sortWith(Comparator<GamePromo> { o1, o2 -> compareByPrice(o1, o2) })
                                } else if (code == "dc") {
                                    quad.third.sortWith(Comparator<GamePromo> { o1, o2 -> compareByDiscount(o1, o2) })
                                } else {
                                    quad.third.sortWith(Comparator<GamePromo> { o1, o2 -> compareByName(o1, o2) })
                                }

                            }
                        }
                    } catch (e: Exception) {
                        Log.e("SalesforSteam", e.toString())
                    }
                    try {
                        if (result.contains("spotlight_")) {
                            // Every home_area_spotlight element adds one entry, even when none of
                            // its fields are found.
                            val elementsByClass: MutableIterator<Element> = Jsoup.parse(result).getElementsByClass("home_area_spotlight").iterator()
                            while (elementsByClass.hasNext()) {
                                var html = elementsByClass.next().html()
                                val spotlight = DailyPromo()
                                if (html.contains("a href=")) {
                                    html = html.substring(html.indexOf("a href="))
                                    // Offset 8 skips a href=" including the quote.
                                    spotlight.link = html.substring(8, html.indexOf("\">"))
                                    if (!spotlight.link.isNullOrBlank() && spotlight.link!!.length > 100) {
                                        spotlight.link = null
                                    }
                                }
                                if (html.contains("background-image")) {
                                    var background = html.substring(html.indexOf("background-image"))
                                    background = background.substring(background.indexOf("("))
                                    spotlight.image = background.substring(1, background.indexOf(")"))
                                    if (!spotlight.image.isNullOrBlank() && spotlight.image!!.length > 200) {
                                        spotlight.image = null
                                    }
                                } else if (html.contains("data-image-url")) {
                                    val imageBlock = html.substring(html.indexOf("data-image-url"))
                                    // Offset 16 skips data-image-url=". The image ends at the
                                    // quote before the alt attribute.
                                    spotlight.image = imageBlock.substring(16, imageBlock.indexOf("\" alt"))
                                    if (imageBlock.contains("spotlight_body")) {
                                        val body = imageBlock.substring(imageBlock.indexOf("spotlight_body"))
                                        // Offset 16 skips spotlight_body"> up to the first closing
                                        // div.
                                        spotlight.title = body.substring(16, body.indexOf("</div>"))
                                        if (!spotlight.title.isNullOrBlank()) {
                                            if (spotlight.title!!.contains("potlight_price price")) {
                                                // A title that reached into the price markup is
                                                // blanked rather than kept. It still passes through
                                                // cleanHtml.
                                                spotlight.title = ""
                                            }
                                            spotlight.title = cleanHtml(spotlight.title!!)
                                        }
                                    }
                                } else {
                                    // With neither a background image nor data-image-url, an <img
                                    // src= must be present, or this spotlight throws and ends the
                                    // section.
                                    val imageBlock = html.substring(html.indexOf("<img src="))
                                    spotlight.image = imageBlock.substring(10, imageBlock.indexOf("\" alt"))
                                    if (imageBlock.contains("spotlight_body")) {
                                        val body = imageBlock.substring(imageBlock.indexOf("spotlight_body"))
                                        spotlight.title = body.substring(16, body.indexOf("</div>"))
                                        if (!spotlight.title.isNullOrBlank()) {
                                            if (spotlight.title!!.contains("potlight_price price")) {
                                                spotlight.title = ""
                                            }
                                            spotlight.title = cleanHtml(spotlight.title!!)
                                        }
                                    }
                                }
                                quad.fourth.add(spotlight)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("SalesforSteam", e.toString())
                    }
                    try {
                        if (result.contains("rgMarketingMessages")) {
                            var messages = result.substring(result.indexOf("rgMarketingMessages"))
                            // Only text up to the first ']' is taken, so the messages array must
                            // not contain a ']' of its own.
                            messages = messages.substring(messages.indexOf("["), messages.indexOf("]") + 1)
                            // Jsoup's text() strips tags and decodes entities. Tabs and line
                            // breaks are removed and escaped slashes are restored before the text
                            // is read as JSON.
                            val messagesJson = Jsoup.parse(messages).text().replace("\t", "").replace("\r", "").replace("\n", "").replace("\\/", "/")
                            val gson = Gson()
                            val jsonArray = gson.fromJson(messagesJson, JsonArray::class.java)
                            if (jsonArray.size() > 0) {
                                for (i in 0 until jsonArray.size()) {
                                    // Null array entries are skipped. Only objects with an appid
                                    // key become messages.
                                    if (!jsonArray.get(i).isJsonNull) {
                                        val itemMap = gson.fromJson(jsonArray.get(i) as JsonObject, RawItemMap::class.java)
                                        if (itemMap.containsKey("appid")) {
                                            val message = DailyPromo()
                                            message.link = itemMap["url"].toString()
                                            message.image = itemMap["image"].toString()
                                            message.title = itemMap["title"].toString()
                                            quad.second.add(message)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("SalesforSteam", e.toString())
                    }
                    // The result may be partly filled when some sections failed.
                    return quad
                }
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
                return null
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            return null
        }
    }


}
