package com.valtaria.salesforsteam.manager

import android.util.Log
import app.common.FeatureFlags
import app.model.DailyPromo
import app.model.GamePromo
import app.model.Quad
import app.model.Welcome
import kotlinx.serialization.json.Json
import java.util.regex.Pattern

class ItemTextParser {

    /**
     * Parses the store sale data found in a page text.
     *
     * @param result input string that need parse
     * @param code   sort order of the items: "pr", "dc" or any other value
     * @return the featured promo, the background promos and the discounted items,
     * or null when the text could not be read
     */
    fun parseItems(
        result: String,
        code: String,
        ignoreDLC: Boolean,
        avoidEarlyAccess: Boolean
    ): Quad<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<GamePromo>>? {
        var tempString = result
        val quad: Quad<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<GamePromo>>
        quad = try {
            Quad(DailyPromo(), ArrayList<DailyPromo>(), ArrayList<GamePromo>(), ArrayList<GamePromo>())
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            return null
        }

        // While the text still holds a store data block.
        while (tempString.contains("GStoreItemData.AddStoreItemDataSet")) {
            val tmp = try {
                tempString.substring(tempString.indexOf("GStoreItemData.AddStoreItemDataSet"))
            } catch (e: Exception) {
                null
            } ?: try {
                tempString = tempString.substring(34)
                continue
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
                return null
            }

            try {
                // Substring start|end JSON object
                val jsonString = tmp.substring(tmp.indexOf("{"), tmp.indexOf(");"))
                // Obj config for dynamic json object
                val json = Json { madeJsonConfig(this) }

                // An empty "rgBundles" or "rgPackages" array would not decode as a keyed map, so
                // it is removed. Both comma placements are handled so the JSON stays valid:
                // {"rgApps":{..},"rgBundles":[]} becomes {"rgApps":{..}}.
                val cleanedJsonString = jsonString.replace("\"rgBundles\":[],", "")
                    .replace("\"rgPackages\":[],", "")
                    .replace(",\"rgBundles\":[]", "")
                    .replace(",\"rgPackages\":[]", "")


                val w = json.decodeFromString<Welcome>(cleanedJsonString)

                w.rgApps?.takeIf { it.isNotEmpty() }?.let {
                    it.entries.forEach {
                        val app = it.value
                        // The DLC and early access filters apply only when their flags are set.
                        // Items with a null flag are kept.
                        if (app.dlc == true && ignoreDLC) {
                            return@forEach
                        }
                        if (app.earlyAccess == true && avoidEarlyAccess) {
                            return@forEach
                        }
                        // Only apps must also show an original price in their discount block.
                        // Bundles and packages pass with the discount flag alone.
                        if (!app.discountBlock.contains("discount_original_price")) return@forEach
                         if (app.discount != true) return@forEach
                        val game = GamePromo().apply {
                            this.code = it.key
                            name = app.name
                            mainImage = app.mainCapsule
                            type = FeatureFlags.ItemCategory.APPS
                            isDiscount = true
                            isOsWindows = app.osWindows ?: false
                            isOsLinux = app.osLinux ?: false
                            isOsMacos = app.osMacos ?: false
                            isVrHtcVive = app.vrHtcvive ?: false
                            isVirtualReality = app.virtualReality ?: false
                            // Apps build their capsule image from the item key. Bundles and
                            // packages take the header image instead.
                            image = String.format(
                                "http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg",
                                this.code
                            )
                            discountBlock = cleanHtml(app.discountBlock)
                            prices = splitPriceText(discountBlock!!)
                            priceCompareAmount
                            priceList?.takeIf { it.size > 1 }?.let {
                                // The third price is read as a number, with a comma taken as the
                                // decimal sign: "12,99€" becomes "12.99" and then 12.99.
                                val newA = it[2].replace(",", ".");
                                val matcher =
                                    Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(newA)
                                if (matcher.find()) {
                                    priceCompare = (matcher.group(0))!!.toDouble()
                                }
                            }
                        }
                        quad.third.add(game)
                    }
                }
                w.rgBundles?.takeIf { it.isNotEmpty() }?.let {
                    it.entries.forEach {
                        val app = it.value
                        if (app.dlc == true && ignoreDLC) {
                            return@forEach
                        }
                        if (app.earlyAccess == true && avoidEarlyAccess) {
                            return@forEach
                        }
                        if (app.discount != true) return@forEach
                        val game = GamePromo().apply {
                            this.code = it.key
                            name = app.name
                            mainImage = app.mainCapsule
                            type = FeatureFlags.ItemCategory.BUNDLE
                            isDiscount = true
                            isOsWindows = app.osWindows ?: false
                            isOsLinux = app.osLinux ?: false
                            isOsMacos = app.osMacos ?: false
                            isVrHtcVive = app.vrHtcvive ?: false
                            image = app.header
                            discountBlock = cleanHtml(app.discountBlock)
                            prices = splitPriceText(discountBlock!!)
                            priceCompareAmount
                            priceList?.takeIf { it.size > 1 }?.let {
                                val newA = it[2].replace(",", ".");
                                val matcher =
                                    Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(newA)
                                if (matcher.find()) {
                                    priceCompare = (matcher.group(0))!!.toDouble()
                                }
                            }
                        }
                        quad.third.add(game)
                    }
                }
                w.rgPackages?.takeIf { it.isNotEmpty() }?.let {
                    it.entries.forEach {
                        val app = it.value
                        if (app.dlc == true && ignoreDLC) {
                            return@forEach
                        }
                        if (app.earlyAccess == true && avoidEarlyAccess) {
                            return@forEach
                        }
                        if (app.discount != true) return@forEach
                        val game = GamePromo().apply {
                            this.code = it.key
                            name = app.name
                            mainImage = app.mainCapsule
                            type = FeatureFlags.ItemCategory.SUBS
                            isDiscount = true
                            isOsWindows = app.osWindows ?: false
                            isOsLinux = app.osLinux ?: false
                            isOsMacos = app.osMacos ?: false
                            isVrHtcVive = app.vrHtcvive ?: false
                            image = app.header
                            discountBlock = cleanHtml(app.discountBlock)
                            prices = splitPriceText(discountBlock!!)
                            priceCompareAmount
                            priceList?.takeIf { it.size > 1 }?.let {
                                val newA = it[2].replace(",", ".");
                                val matcher =
                                    Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(newA)
                                if (matcher.find()) {
                                    priceCompare = (matcher.group(0))!!.toDouble()
                                }
                            }
                        }
                        quad.third.add(game)
                    }
                }
            } catch (e: Exception) {
                // A block that cannot be read is skipped.
            }
            tempString = try {
                // 34 is the length of "GStoreItemData.AddStoreItemDataSet". tmp starts with that
                // marker, so this cuts exactly past it. Without the cut the same block would be
                // read forever.
                tmp.substring(34)
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
                return null
            }
        }

        try {
            // "pr" sorts by price, "dc" by first tag value, and any other code sorts by name.
            if (code == "pr") {
                quad.third.sortWith(Comparator<GamePromo> { a, b ->
                    return@Comparator comparePriceValues(a, b)
                })
            } else if (code == "dc") {
                quad.third.sortWith(Comparator<GamePromo> { a, b ->
                    return@Comparator compareByFirstTagValue(a, b)
                })
            } else {
                quad.third.sortWith(Comparator<GamePromo> { a, b ->
                    return@Comparator compareByNameValue(a, b)
                })
            }
            if (quad.third.isNotEmpty()) {
                // The featured promo is picked at random, so two parses of the same text can give
                // different featured items.
                val randomPromo: GamePromo = quad.third.random()
                quad.first.image = randomPromo.mainImage
                if (quad.first.image == null) quad.first.image = randomPromo.image
                quad.first.title = randomPromo.displayName
                quad.first.link = randomPromo.url
                quad.first.gameCode = randomPromo.code
                // Index 0 holds the discount, 1 the original price and 2 the promo price. If the
                // picked item has fewer than three prices, the catch makes the whole parse return
                // null.
                quad.first.discount = randomPromo.priceList?.get(0)
                quad.first.promo = randomPromo.priceList?.get(2)
                quad.first.original = randomPromo.priceList?.get(1)
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            return null
        }

        try {
            // This searches the full input, not the text the loop has cut down. The image is the
            // first quoted value after the key.
            if (result.contains("strBackgroundMobile")) {
                val tmp = result.substring(result.indexOf("strBackgroundMobile"))
                val tmp2 = tmp.substring(tmp.indexOf("\"") + 1)
                var tmp3 = tmp2.substring(0, tmp2.indexOf("\""))
                // Backslashes are removed so JSON-escaped "\/" becomes "/".
                tmp3 = tmp3.replace("\\", "")
                val day = DailyPromo()
                day.image = tmp3
                day.link = "https://store.steampowered.com/"
                quad.second.add(day)
            }
        } catch (e: Exception) {
            // A background that cannot be read is only logged. The items found above are still
            // returned.
            try {
                Log.e("SalesforSteam", e.toString())
            } catch (e1: Exception) {
                Log.e("SalesforSteam", e1.toString())
                return null
            }
        }
        return quad
    }
}
