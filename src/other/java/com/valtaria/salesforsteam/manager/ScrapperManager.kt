/*
 * Scrapes store HTML text into promo models by cutting text between known marker strings and
 * decoding the store item JSON embedded in the page. GetDailyPromo fills a four-slot Tuple with a
 * daily deal, discounted apps, bundles and packages, spotlight entries and marketing messages, and
 * hands pages with the seasonal sale marker to HolidaySale. HolidaySale walks every embedded data
 * set, picks a random result as the featured promo and adds the mobile background image. GetImages
 * reads movie and screenshot thumbnails and the review summary from a game page, and
 * ChangeResolution rewrites thumbnail sizes in a link. Most sections catch and log their own
 * exceptions, so one malformed part leaves the slots filled by the others intact, and the private
 * helpers clean currency codes and HTML out of the text that was cut out.
 */
package com.valtaria.salesforsteam.manager

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.valtaria.salesforsteam.helper.InfoHelper
import com.valtaria.salesforsteam.model.DailyPromo
import com.valtaria.salesforsteam.model.GameImage
import com.valtaria.salesforsteam.model.GameReview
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
        // The outer try turns any exception that escapes the section tries below into a null
        // result. Each section has its own try, so a failure there only leaves that section's slot
        // partly filled.
        try {
            val rg = DailyPromo()
            // Slot x is rg, the daily deal, filled in place through this reference. Slot y
            // collects spotlights, z the discounted apps, bundles and packages, and w the
            // marketing messages.
            val tuple = Tuple(rg, ArrayList<DailyPromo>(), ArrayList<GamePromo>(), ArrayList<DailyPromo>())

            // A page with this marker is parsed entirely by HolidaySale, and none of the sections
            // below run.
            if (result.contains("sale_spring2024")) {
                return HolidaySale(result, code, dlc, early)
            }

            // Daily deal
            try {
                if (result.contains("daily_deal")) {
                    // Cuts from the first daily_deal marker up to the first closing anchor, so the
                    // searches below stay inside the deal's own markup.
                    var dailyDeal = result.substring(result.indexOf("daily_deal"))
                    var dailyDealStatus = dailyDeal.substring(0, dailyDeal.indexOf("</a>"))

                    if (dailyDealStatus.contains("href=")) {
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("href="))
                        // Offset 6 skips href= and its opening quote, and the value ends at the
                        // first quote followed by a bracket.
                        rg.link = dailyDealStatus.substring(6, dailyDealStatus.indexOf("\">"))
                        // A value longer than the cap means the end marker was only found further
                        // on in the markup, so the value is dropped instead of kept.
                        if (!rg.link.isNullOrEmpty() && rg.link!!.length > 200) rg.link = null
                        if (rg.link != null)
                        {
                            // Takes the first run of digits between two slashes. For a link whose
                            // path holds /620/, the match is "/620/" and gameCode becomes "620".
                            // If no such run exists, gameCode is cleared.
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

                    // Each search below continues from where the previous one cut, so the fields
                    // are only found in this order: link, image, discount, original price, final
                    // price.
                    if (dailyDealStatus.contains("<img src=")) {
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("<img src="))
                        // Offset 10 skips <img src= and its quote. If the cut ran on into the alt
                        // attribute, for example x.jpg" alt=", the next step trims it back to the
                        // first quote, giving x.jpg.
                        rg.imagem = dailyDealStatus.substring(10, dailyDealStatus.indexOf("\">"))
                        if (!rg.imagem.isNullOrEmpty() && rg.imagem!!.contains("alt=")) {
                            rg.imagem = rg.imagem!!.substring(0, rg.imagem!!.indexOf("\""))
                        }

                        if (!rg.imagem.isNullOrEmpty() && rg.imagem!!.length > 100) rg.imagem = null

                    }
                    if (dailyDealStatus.contains("discount_pct")) {
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("discount_pct"))
                        // Offset 14 is the length of discount_pct plus the two characters ">. For
                        // discount_pct">-75%</div> the discount is "-75%".
                        rg.discount = dailyDealStatus.substring(14, dailyDealStatus.indexOf("</div>"))
                        if (!rg.discount.isNullOrEmpty() && rg.discount!!.length > 100) rg.discount = null

                    }
                    if (dailyDealStatus.contains("discount_original_price")) {
                        dailyDealStatus =
                            dailyDealStatus.substring(dailyDealStatus.indexOf("discount_original_price"))
                        // Offset 25 is the length of discount_original_price plus the two
                        // characters ">. The price is then stripped of its currency code unless it
                        // exceeds the cap.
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
                        // Jumps to the end of the opening tag rather than using a fixed offset,
                        // and then takes the text up to </div> as the promo price.
                        dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf(">"))
                        rg.promo = dailyDealStatus.substring(1, dailyDealStatus.indexOf("</div>"))
                        if (!rg.promo.isNullOrEmpty()) {
                            if (rg.promo!!.length > 100) rg.promo = null
                            else
                                rg.promo = RemoveCurrency(rg.promo!!)
                        }
                    }
                }else if (result.contains("data-ds-appid=")) {
                    // Used only when there is no daily_deal block. Items marked data-ds-appid are
                    // scanned until one of them carries a discount percentage.
                    var dailyDeal = result.substring(result.indexOf("data-ds-appid="))
                    var notFound = false
                    // Moves from item to item until one with a discount percentage is found
                    while (!notFound) {
                        // Looks at the current item only up to its closing anchor.
                        var dailyDealStatus = dailyDeal.substring(0, dailyDeal.indexOf("</a>"))

                        // For a spotlight item whose discount block lies past the anchor, the
                        // whole remaining text is searched, so that the discount fields can still
                        // be found.
                        if (dailyDealStatus.contains("spotlight_img") && dailyDeal.contains("discount_block_spotlight")) {
                            dailyDealStatus = dailyDeal
                        }

                        if (dailyDealStatus.contains("href=")) {
                            dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("href="))
                            rg.link = dailyDealStatus.substring(6, dailyDealStatus.indexOf("\">"))
                            if (!rg.link.isNullOrEmpty() && rg.link!!.length > 100) rg.link = null
                            if (rg.link != null)
                                // gameCode is the text between app/ and the next slash. A link
                                // containing app/730/Name/ gives "730".
                                rg.gameCode = rg.link!!.substring(rg.link!!.indexOf("app/")+4).substring(0, rg.link!!.substring(rg.link!!.indexOf("app/")+4).indexOf("/"))
                        }

                        if (dailyDealStatus.contains("data-src-maincap=")) {
                            dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("data-src-maincap="))
                            // Offset 18 skips data-src-maincap= and its quote. The value ends one
                            // character before the first space, which drops the closing quote.
                            rg.imagem = dailyDealStatus.substring(18, dailyDealStatus.indexOf(" ")-1)
                            // Swaps the capsule size in the URL for the header size, so this image
                            // matches the header image built below.
                            rg.imagem = rg.imagem!!.replace("capsule_616x353", "header_292x136" )
                            if (!rg.imagem.isNullOrEmpty() && rg.imagem!!.length > 200) rg.imagem = null

                        }else if(!rg.gameCode.isNullOrEmpty())
                            // When there is no main capsule attribute, a header image URL is built
                            // from the game code instead.
                            rg.imagem = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/header_292x136.jpg", rg.gameCode)

                        // Only an item that has discount_pct ends the loop. Otherwise the cursor
                        // moves 5 characters forward, so the current data-ds-appid is not matched
                        // again, and then on to the next item. Fields set from a skipped item stay
                        // on rg until a later item overwrites them.
                        if (dailyDealStatus.contains("discount_pct")) {
                            dailyDealStatus = dailyDealStatus.substring(dailyDealStatus.indexOf("discount_pct"))
                            rg.discount = dailyDealStatus.substring(14, dailyDealStatus.indexOf("</div>"))
                            if (!rg.discount.isNullOrEmpty() && rg.discount!!.length > 100) rg.discount = null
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
                                continue
                            }
                            else
                                rg.promo = RemoveCurrency(rg.promo!!)
                        }
                    }
                } else
                    rg.imagem = null
            }catch (e: Exception) {
                // The error is logged, and parsing goes on with the footer data.
                Log.e("SalesforSteam", e.toString())
            }

            // Store item data embedded in the page footer
            try {
                if (result.contains("footer_content")) {
                    // The data set is searched only after footer_content, so an earlier call with
                    // the same name is not picked up.
                    val footer = result.substring(result.indexOf("footer_content"))
                    if (footer.contains("GStoreItemData.AddStoreItemDataSet")) {
                        val dataSet = footer.substring(footer.indexOf("GStoreItemData.AddStoreItemDataSet"))
                        // The JSON object runs from the first brace after the call name to the
                        // first ");" that follows it.
                        val dataSetJson = dataSet.substring(dataSet.indexOf("{"), dataSet.indexOf(");"))
                        // ignoreUnknownKeys lets the page carry fields that Welcome does not
                        // declare without failing the decode.
                        val json = Json { ignoreUnknownKeys = true }
                        val welcome = json.decodeFromString(Welcome.serializer(), dataSetJson)

                        val rgApps = welcome.rgApps
                        if (!rgApps.isNullOrEmpty()) {
                            for (entry in rgApps.entries) {
                                // When the dlc flag is true, entries marked as DLC are left out.
                                // When it is false, DLC entries are kept. The early flag works the
                                // same way for early access entries on the next line.
                                if (entry.value.dlc != true || !dlc) {
                                    // Apps also need a discount block that shows an original
                                    // price, while bundles and packages below only need discount
                                    // set to true.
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
                                        // The capsule image URL is built from the app code,
                                        // because no image field from the data set is used for
                                        // apps.
                                        promo.image = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg", promo.code)
                                        // Tags are stripped from the discount block, and the plain
                                        // text is split into price parts. The third part, when it
                                        // exists, becomes the sort key priceCompare.
                                        promo.discount_block = StripHtmlContent(entry.value.discountBlock)
                                        promo.prices = SplitPromoMoney(promo.discount_block!!)
                                        promo.priceCompare
                                        if (promo.prices != null && promo.prices!!.size > 2) {
                                            // Turns a decimal comma into a point and takes the
                                            // first number. For example, "R$ 29,99" becomes "R$
                                            // 29.99", and priceCompare is set to 29.99. If no
                                            // number is found, priceCompare keeps its default.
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
                                // Same DLC rule as for apps, written as a skip: DLC entries are
                                // left out only when dlc is true.
                                if (entry.value.dlc == true && dlc) continue
                                // Read as (earlyAccess and early) or not discounted. A bundle is
                                // skipped when it is early access and the early flag is set, or
                                // whenever discount is not true.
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
                                // Bundles take their image from the header field of the data set
                                // instead of a built URL.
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
                                // Packages follow the bundle rules, with the type set to SUBS.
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
                // A decoding or sorting failure is logged. Apps already added to z stay there,
                // possibly unsorted.
                Log.e("SalesforSteam", e.toString())
            }

            // Spotlight entries
            try {
                if (result.contains("spotlight_")) {
                    // Jsoup parses the full page, and each home_area_spotlight element gives one
                    // spotlight entry.
                    for (element in Jsoup.parse(result).getElementsByClass("home_area_spotlight")) {
                        var html: String = element.html()
                        val spotlight = DailyPromo()
                        if (html.contains("a href=")) {
                            html = html.substring(html.indexOf("a href="))
                            // Offset 8 skips the a href= text and its opening quote.
                            spotlight.link = html.substring(8, html.indexOf("\">"))
                            if (!spotlight.link.isNullOrBlank() && spotlight.link!!.length > 100) spotlight.link = null
                        }
                        // A background-image style wins over an img tag. The URL is the text
                        // between the first pair of parentheses after it.
                        if (html.contains("background-image")) {
                            val background = html.substring(html.indexOf("background-image"))
                            val url = background.substring(background.indexOf("("))
                            spotlight.imagem = url.substring(1, url.indexOf(")"))
                            if (!spotlight.imagem.isNullOrBlank() && spotlight.imagem!!.length > 200) spotlight.imagem = null
                        } else {
                            // Without a background style, the image comes from the img tag up to
                            // the alt attribute. A title is only read in this case.
                            val image = html.substring(html.indexOf("<img src="))
                            spotlight.imagem = image.substring(10, image.indexOf("\" alt"))
                            if (image.contains("spotlight_body")) {
                                val body = image.substring(image.indexOf("spotlight_body"))
                                // Offset 16 skips spotlight_body plus the two characters ">. A
                                // body that holds the spotlight price markup gives an empty title
                                // instead.
                                spotlight.title = body.substring(16, body.indexOf("</div>"))
                                if (!spotlight.title.isNullOrBlank()) {
                                    if (spotlight.title!!.contains("potlight_price price")) spotlight.title = ""
                                    spotlight.title = StripHtmlContent(spotlight.title!!)
                                }
                            }
                        }
                        // Every spotlight element is added, even if no link or image was found in
                        // it.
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
                    // The messages array runs from the first [ after the marker to the first ]
                    // after it.
                    val messagesJson = messages.substring(messages.indexOf("["), messages.indexOf("]") + 1)
                    // Jsoup text() removes tags and decodes HTML entities. The JSON string escapes
                    // for slashes are then undone, so that Gson sees plain URLs.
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
                                // Each non-null element is turned into a string-keyed map. Only
                                // entries that carry an appid key become messages.
                                val jsonObject = array.get(index) as JsonObject
                                val map = gson.fromJson(jsonObject, LinkedTreeMap<String, Any>().javaClass)
                                if (map.containsKey("appid")) {
                                    val message = DailyPromo()
                                    // A missing key gives the text "null" through toString, not a
                                    // null value.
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

            // The tuple is returned with whatever each section managed to fill, even if some
            // sections failed.
            return tuple
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            return null
        }
    }

	// Reads a store page into a featured promo, the background images and the discounted
	// games, sorted by the given code.
	fun HolidaySale(result: String, code: String,  dlc: Boolean, early: Boolean):
			Tuple<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? {
		// data is nullable so that the error path at the end can discard the whole result.
		var data: Tuple<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? =
			Tuple(
				DailyPromo(),
				ArrayList<DailyPromo>(),
				ArrayList<GamePromo>(),
				ArrayList<DailyPromo>()
			)
		// temp3 is the moving cursor over the page. text holds the page from the current data set
		// marker onward.
		var text: String? = null
		var temp3 = result
		// A page without any data set skips straight to the background image, and slots x and z
		// stay empty.
		if (temp3.contains("GStoreItemData.AddStoreItemDataSet")) {
			try {
				temp3 = result

				while (temp3.contains("GStoreItemData.AddStoreItemDataSet")) {
					try {
						text = temp3.substring(temp3.indexOf("GStoreItemData.AddStoreItemDataSet"))
					} catch (_: Exception) {
						text = null
					}

					if (text != null) {
						try {
							// The JSON object runs from the first brace to the first ");" after
							// the marker.
							val str = text.substring(
								text.indexOf("{"),
								text.indexOf(");")
							)

							// isLenient accepts relaxed JSON syntax, coerceInputValues replaces
							// invalid or null values with the defaults of non-null fields, and
							// ignoreUnknownKeys skips undeclared fields.
							val json = Json {
								isLenient = true
								coerceInputValues = true
								ignoreUnknownKeys = true
								allowSpecialFloatingPointValues = false
								encodeDefaults = true
							}

							// The model reads rgBundles and rgPackages as maps, which is why their
							// entries are iterated. An empty JSON array in their place would not
							// decode, so those keys are cut out of the text first.
							val welcome: Welcome = json.decodeFromString(
								Welcome.serializer(),
								str
									.replace("\"rgBundles\":[]", "")
									.replace("\"rgPackages\":[],", "")
							)

							if (welcome.rgApps != null) if (welcome.rgApps!!.size != 0) {
								for (i in welcome.rgApps!!.entries) {
									// Entries marked as DLC are skipped only when the dlc flag is
									// set, and early access entries only when the early flag is
									// set. Bundles and packages below use the same two checks.
									if (i.value.dlc != null && i.value.dlc!!
										&& dlc
									) {
										continue
									}

									if (i.value.earlyAccess != null && i.value.earlyAccess!!
										&& early
									) {
										continue
									}

									// Apps must show an original price in their discount block and
									// be flagged as discounted. Bundles and packages only need the
									// flag.
									if (i.value.discountBlock
											.contains("discount_original_price")
										&& i.value.discount == true
									) {
										val game = GamePromo()

										game.code = i.key
										game.name = i.value.name
										// mainImage is kept so that the featured promo can prefer
										// the large capsule over the small image.
										game.mainImage = i.value.mainCapsule
										game.type = InfoHelper.TypeGame.APPS
										game.discount = true
										game.os_windows = i.value.osWindows ?: false
										game.os_linux = i.value.osLinux ?: false
										game.os_macos = i.value.osMacos ?: false
										game.vr_htcvive = i.value.vrHtcvive ?: false
										game.virtual_reality = i.value.virtualReality ?: false

										// Only the path part is formatted with the code, and the
										// host is then prefixed to it.
										game.image = "http://cdn.akamai.steamstatic.com/" +
												"steam/apps/%s/capsule_184x69.jpg".format(game.code)

										game.discount_block = StripHtmlContent(
											i.value.discountBlock
										)

										game.prices = SplitPromoMoney(
											game.discount_block!!
										)

										game.priceCompare
										if (game.prices != null) {
											if (game.prices!!.size > 2) {
												// Same parsing as in GetDailyPromo: the comma
												// becomes a point, and the first number in the third
												// price part becomes priceCompare.
												val priceText = game.prices!![2].replace(",", ".")
												val pDouble =
													Pattern.compile("[+-]?([0-9]*[.])?[0-9]+")
														.matcher(priceText)
												if (pDouble.find()) {
													game.priceCompare =
														pDouble.group(0).toDouble()
												}
											}
										}

										data!!.z.add(game)
									}
								}
							}

							if (welcome.rgBundles != null) if (welcome.rgBundles!!.size != 0) {
								for (i in welcome.rgBundles!!.entries) {
									if (i.value.dlc != null && i.value.dlc!!
										&& dlc
									) {
										continue
									}

									if (i.value.earlyAccess != null && i.value.earlyAccess!!
										&& early
									) {
										continue
									}

									if (i.value.discount == true) {

										val game = GamePromo()

										game.code = i.key
										game.name = i.value.name
										game.mainImage = i.value.mainCapsule
										game.type = InfoHelper.TypeGame.BUNDLE
										game.discount = true
										game.os_windows = i.value.osWindows ?: false
										game.os_linux = i.value.osLinux ?: false
										game.os_macos = i.value.osMacos ?: false
										game.vr_htcvive = i.value.vrHtcvive ?: false
										game.image = i.value.header

										game.discount_block = StripHtmlContent(
											i.value.discountBlock
										)

										game.prices = SplitPromoMoney(
											game.discount_block!!
										)

										game.priceCompare
										if (game.prices != null) {
											if (game.prices!!.size > 2) {
												val priceText = game.prices!![2].replace(",", ".")
												val pDouble =
													Pattern.compile("[+-]?([0-9]*[.])?[0-9]+")
														.matcher(priceText)
												if (pDouble.find()) {
													game.priceCompare =
														pDouble.group(0).toDouble()
												}
											}
										}

										data!!.z.add(game)
									}
								}
							}

							if (welcome.rgPackages != null) if (welcome.rgPackages!!.size != 0) {
								for (i in welcome.rgPackages!!.entries) {

									if (i.value.dlc != null && i.value.dlc!!
										&& dlc
									) {
										continue
									}

									if (i.value.earlyAccess != null && i.value.earlyAccess!!
										&& early
									) {
										continue
									}

									if (i.value.discount == true) {

										val game = GamePromo()

										game.code = i.key
										game.name = i.value.name
										game.mainImage = i.value.mainCapsule
										game.type = InfoHelper.TypeGame.SUBS
										game.discount = true
										game.os_windows = i.value.osWindows ?: false
										game.os_linux = i.value.osLinux ?: false
										game.os_macos = i.value.osMacos ?: false
										game.vr_htcvive = i.value.vrHtcvive ?: false
										game.image = i.value.header

										game.discount_block = StripHtmlContent(
											i.value.discountBlock
										)

										game.prices = SplitPromoMoney(
											game.discount_block!!
										)

										game.priceCompare
										if (game.prices != null) {
											if (game.prices!!.size > 2) {
												val priceText = game.prices!![2].replace(",", ".")
												val pDouble =
													Pattern.compile("[+-]?([0-9]*[.])?[0-9]+")
														.matcher(priceText)
												if (pDouble.find()) {
													game.priceCompare =
														pDouble.group(0).toDouble()
												}
											}
										}

										data!!.z.add(game)
									}
								}
							}
						} catch (e: Exception) {
							// A data set that fails to decode is logged, and the loop moves on to
							// the next marker.
							Log.e("SalesforSteam", e.toString())
						}
						// The cursor is reset to the marker just handled. The cut below skips 34
						// characters, the length of GStoreItemData.AddStoreItemDataSet, so the
						// next search starts after this data set.
						temp3 = text
					}

					// Skip past the marker just handled
					temp3 = temp3.substring(34)
				}

				// "pr" sorts ascending by priceCompare, "dc" descending by the digits of the
				// discount percentage, and any other code by the third field.
				if (code == "pr") {
					// Ascending by the 13th component, the same key as the "pr" order in
					// GetDailyPromo.
					data!!.z.sortBy { it.component13() }
				} else if (code == "dc") {
					// The digits of the first entry of the 5th component are compared with b
					// before a, which gives descending order. "-40%" gives "040", which is 40. An
					// entry without digits gives "0", so toInt never sees an empty string.
					data!!.z.sortWith { a, b ->
						("0" + b.component5()!![0].filter { it.isDigit() }).toInt()
							.compareTo(("0" + a.component5()!![0].filter { it.isDigit() }).toInt())
					}
				} else {
					// Any other code sorts ascending by the 3rd component.
					data!!.z.sortWith { a, b -> a.component3()!!.compareTo(b.component3()!!) }
				}

				// A random promo from the sorted list becomes the featured entry x. Its main
				// capsule is used when present, and its image otherwise. The price parts 0, 1 and
				// 2 fill the discount, original price and promo price.
				if (data!!.z.isNotEmpty()) {
					val randomPromo = data!!.z.random()
					data!!.x.imagem = randomPromo.mainImage
					if (data!!.x.imagem == null) {
						data!!.x.imagem = randomPromo.image
					}
					data!!.x.title = randomPromo.name
					data!!.x.link = randomPromo.Link()
					data!!.x.gameCode = randomPromo.code
					data!!.x.discount = randomPromo.prices?.get(0)
					data!!.x.promo = randomPromo.prices?.getOrNull(2)
					data!!.x.original = randomPromo.prices?.getOrNull(1)
				}
			} catch (e: Exception) {
				Log.e("SalesforSteam", e.toString())
				// Any failure outside the per-data-set try discards everything read so far.
				return null
			}
		}

		try {
			// The mobile background is the first quoted value after the marker. Backslashes are
			// removed to undo the escaping of the JSON string.
			if (result.contains("strBackgroundMobile")) {
				val temp = result.substring(result.indexOf("strBackgroundMobile"))
				val temp2 = temp.substring(temp.indexOf("\"") + 1)
				val finalString = temp2.substring(0, temp2.indexOf("\""))
					.replace("\\", "")
				val promo = DailyPromo()
				promo.imagem = finalString
				// The background entry always points at the store front page.
				promo.link = "https://store.steampowered.com/"
				data!!.y.add(promo)
			}
		} catch (e: Exception) {
			// The error is only logged. data is cleared only if logging the error itself throws.
			try {
				Log.e("SalesforSteam", e.toString())
			} catch (e2: Exception) {
				Log.e("SalesforSteam", e2.toString())
				data = null
			}
		}

	// Slot y holds at most the single background entry, and slot w is always left empty here.
	return data
	}

    // Pulls game images, reviews and a resolution-adjusted link out of scraped store pages,
    // and cleans currency, HTML and unwanted titles from text.
    fun GetImages(
        dailypromo: DailyPromo,
        result: String,
    ): Tuple<ArrayList<GameImage>, GameReview, String, Any?>? {
        try {
            // Without a link on the promo, no images are read.
            if (dailypromo.link.isNullOrEmpty())
                return null;

            // Slot x collects the images and y the review summary, while z and w keep their
            // initial values.
            val gameimages = Tuple<ArrayList<GameImage>, GameReview, String, Any?>(ArrayList(), GameReview(), "", null);

            var mp4 = "";
            var temp = "";
            var jpg = "";
            var subresult = "";

            // A page without screenshot strip items gives null, even if it has movies.
            if (result.isEmpty() || !result.contains("highlight_strip_item highlight_strip_screenshot"))
                return null;

            if (result.contains("highlight_strip_item highlight_strip_movie")) {
                subresult =
                    result.substring(result.indexOf("highlight_strip_item highlight_strip_movie"));
                // temp is a second cursor over the player items. The n-th thumbnail is paired with
                // the n-th mp4 source.
                temp = result.substring(result.indexOf("highlight_player_item highlight_movie"));

                while (subresult.contains("highlight_strip_item highlight_strip_movie")) {
                    try {
                        subresult = subresult.substring(subresult.indexOf("src=\""));
                        // Skip the src=" prefix and cut the last characters before the closing quote
                        jpg = subresult.substring(5, subresult.indexOf("\">") - 5);

                        // When the player items run out of mp4 sources, the movie loop stops, and
                        // the remaining thumbnails are not read as movies.
                        if (temp.contains("data-mp4-source=")) {
                            temp = temp.substring(temp.indexOf("data-mp4-source=\""));
                            // Offset 17 skips data-mp4-source=". The value ends 19 characters
                            // before the HD source attribute.
                            mp4 = temp.substring(17, temp.indexOf("data-mp4-hd-source") - 19);

                            val gameimage = GameImage();
                            gameimage.imagem = jpg;
                            gameimage.vid = true;
                            gameimage.video = mp4;
                            gameimages.x.add(gameimage);

                            // Both cursors move past the item just read, so the next searches find
                            // the following thumbnail and source.
                            subresult = subresult.substring(subresult.indexOf("src=\"") + 10);
                            temp = temp.substring(temp.indexOf("data-mp4-source=\"") + 17);
                        }
                        else
                            break;
                    } catch (exc: Exception) {
                        Log.e("SalesforSteam", "$exc");
                        // The failed item is skipped on both cursors, as on success.
                        subresult = subresult.substring(subresult.indexOf("src=\"") + 10);
                        temp = temp.substring(temp.indexOf("data-mp4-source=\"") + 17);
                    }
                }
            }

            // Screenshots are read from the first screenshot strip item, independently of the
            // movie cursors.
            jpg = result.substring(result.indexOf("highlight_strip_item highlight_strip_screenshot"));

            while (jpg.contains("highlight_strip_item highlight_strip_screenshot")) {
                subresult = jpg.substring(jpg.indexOf("src=\""));
                // Same cut as for movie thumbnails: the prefix and the last five characters before
                // the closing quote are dropped.
                subresult = subresult.substring(5, subresult.indexOf("\">") - 5);

                val gameimage = GameImage();
                gameimage.imagem = subresult;
                gameimages.x.add(gameimage);

                // Moving 10 characters past the current src=" makes the next search find the
                // following thumbnail.
                jpg = jpg.substring(jpg.indexOf("src=\"") + 10);
            }

            if (result.contains("class=\"user_reviews_summary_bar")) {
                try {
                    jpg = result.substring(result.indexOf("class=\"user_reviews_summary_bar"))
                    // Offset 14 is the length of class="title">, so the review title is the text
                    // up to the next </div>.
                    jpg = jpg.substring(jpg.indexOf("class=\"title\">") + 14)
                    gameimages.y.title = jpg.substring(0, jpg.indexOf("</div>"))
                    // The status starts as Negative and is raised only if the class in the next 50
                    // characters names mixed or positive.
                    gameimages.y.status = GameReview.StatusType.Negative

                    if (jpg.contains("game_review_summary")) {
                        // If fewer than 50 characters follow the marker, the cut throws. The
                        // review catch below then keeps the title and the status already set.
                        subresult = jpg.substring(jpg.indexOf("game_review_summary"), jpg.indexOf("game_review_summary") + 50)
                        if (subresult.contains("game_review_summary mixed"))
                            gameimages.y.status = GameReview.StatusType.Mixed
                        if (subresult.contains("game_review_summary positive"))
                            gameimages.y.status = GameReview.StatusType.Positive
                    }

                    jpg = jpg.substring(jpg.indexOf("data-tooltip-html=\""))
                    // Offset 19 skips data-tooltip-html=". The tooltip text up to the closing
                    // quote becomes the review message.
                    gameimages.y.message = jpg.substring(19, jpg.indexOf("\">"))
                } catch (exc: Exception) {
                    Log.e("SalesforSteam", "$exc");
                }
            }

            // The images are returned even if the review block failed.
            return gameimages;
        } catch (exc: Exception) {
            Log.e("SalesforSteam", "$exc")
            return null;
        }
    }

    /**
     * Swaps the small thumbnail size for the full one. A link ending in 116x65.jpg becomes
     * 1920x1080.jpg, and any other link is returned unchanged.
     */
    fun ChangeResolution(
        link: String
    ): String {
        var newlink = link;

        try {
            if (link.isNotEmpty() && link.contains("116x65"))
                newlink = newlink.replace("116x65", "1920x1080");
        }
        catch (e: Exception) {
            Log.e("SalesforSteam", "$e");
        }

        return newlink;
    }

    /**
     * Removes only the first currency code in this list that occurs in the price. "CDN$ 19.99"
     * becomes "$ 19.99". On an error, the input comes back unchanged.
     */
    private fun RemoveCurrency(
        pricetag: String,
    ): String{
        var newpricetag = pricetag;

        try {
            if (newpricetag.contains("USD"))
                newpricetag = newpricetag.replace("USD", "");
            else if (newpricetag.contains("CDN"))
                newpricetag = newpricetag.replace("CDN", "");
            else if (newpricetag.contains("CL"))
                newpricetag = newpricetag.replace("CL", "");
            else if (newpricetag.contains("COL"))
                newpricetag = newpricetag.replace("COL", "");
            else if (newpricetag.contains("HK"))
                newpricetag = newpricetag.replace("HK", "");
            else if (newpricetag.contains("Mex"))
                newpricetag = newpricetag.replace("Mex", "");
            else if (newpricetag.contains("ARS"))
                newpricetag = newpricetag.replace("ARS", "");
            else if (newpricetag.contains("NZ"))
                newpricetag = newpricetag.replace("NZ", "");
            else if (newpricetag.contains("TL"))
                // TL is not just removed like the other codes but replaced with the lira sign, so
                // the price keeps a currency symbol.
                newpricetag = newpricetag.replace("TL", "\u20BA");
        }
        catch (error: Exception) {
            Log.e("SalesforSteam", "$error");
        }

        return newpricetag;
    }

    /**
     * Returns only the visible text of an HTML fragment, with tags removed, entities decoded and
     * whitespace collapsed by Jsoup. "<span>-50%</span> 10,00" becomes "-50% 10,00". If parsing
     * fails, the input comes back unchanged.
     */
    private fun StripHtmlContent(
        text: String
    ): String {
        var mystring: String = text;

        try {
            val document = Jsoup.parse(mystring);
            mystring = document.text();
        }
        catch (error: Exception) {
            Log.e("SalesforSteam", "$error");
        }

        return mystring;
    }

    /**
     * Deletes every occurrence of each quoted title in the list, together with its quotes. Each
     * title is used as a regex pattern, and its characters act as literals because none of them
     * are special outside a character class.
     */
    private fun RemoveBadWords(
        text: String
    ): String {
        var play: String = text;

        try {
            val stringlist = listOf("\"1-Shot Demo\"", "\"Legendary Town Building Set\"",
                "\"Totori\"", "\"Meruru\"", "\"Kurken Island Jam - packed Pass\"", "\"Kurken Island Jam-packed Pass\"");

            for(playstring in stringlist) {
                play = Regex(playstring).replace(play, "");
            }
        }
        catch (error: Exception) {
            Log.e("SalesforSteam", "$error");
        }

        return play;
    }

}
