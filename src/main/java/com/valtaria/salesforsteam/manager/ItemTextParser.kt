/*
 * Turns store page HTML and the item data sets embedded in it into promo objects. parseSales is
 * the entry point for a store front page. If the text carries one of the sale-event markers, it
 * hands the whole text to parseItems. Otherwise it reads, each in its own try block, a featured
 * deal, the footer item data set, the spotlight areas and the marketing messages, so one failing
 * section leaves the others filled. Every discounted item's discount block goes through cleanHtml
 * and then splitPriceText, a number from its price list sets priceCompare, and the comparators
 * sort the list by the code argument. parseDetails separately reads one store page into media
 * entries and a review summary.
 */
package com.valtaria.salesforsteam.manager

import kotlinx.serialization.json.JsonBuilder
import app.model.GamePromo
import android.util.Log
import app.common.FeatureFlags
import app.model.DailyPromo
import app.model.GameImage
import app.model.GameReview
import app.model.Quad
import app.model.Welcome
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.safety.Safelist
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Text helpers for item data: splitting a price text into discount and price parts, cleaning a
 * string through Jsoup, and rewriting image links.
 */
class ItemTextParser {

    /**
     * Passed as the configuration lambda of Json { } in parseItems, so the decoded data sets
     * tolerate fields that Welcome does not declare and accept lenient syntax.
     */
    fun buildJsonOptions(json: JsonBuilder) {
        configureJsonOptions(json)
    }

    /**
     * Applies the same ignoreUnknownKeys and isLenient settings as buildJsonOptions, by way of
     * configureJsonWithDefaults.
     */
    fun buildJsonDefaults(json: JsonBuilder) {
        configureJsonWithDefaults(json)
    }

    /**
     * Ascending by priceCompare, used by parseSales for the "pr" code. Equal values return 0, and
     * sortWith is stable, so items with the same price keep their data-set order.
     */
    private fun comparePrices(a: GamePromo, b: GamePromo): Int {
        return if (a.priceCompare < b.priceCompare) -1 else if (a.priceCompare > b.priceCompare) 1 else 0
    }

    // Descending by the percentage in the first entry of the price list, compared as a number
    private fun compareByFirstTag(a: GamePromo, b: GamePromo): Int {
        // Example: a has "-40%" and b has "-75%". The digits give "040" = 40 and "075" = 75, and
        // 75.compareTo(40) is positive, so a sorts after b and the bigger discount comes first.
        // The "0" prefix lets an entry with no digits read as 0 instead of making toInt throw. A
        // null prices list throws through the !!.
        return ("0" + b.prices!![0].filter { it.isDigit() }).toInt().compareTo(("0" + a.prices!![0].filter { it.isDigit() }).toInt())
    }

    /**
     * Plain String.compareTo, so the order follows UTF-16 code units: uppercase letters sort
     * before lowercase ones, and "Zeta" comes before "alpha". parseSales uses it for any code
     * other than "pr" and "dc".
     */
    private fun compareByName(a: GamePromo, b: GamePromo): Int {
        return a.name!!.compareTo(b.name!!)
    }

    /**
     * ignoreUnknownKeys lets a data set carry fields Welcome lacks without failing the decode;
     * isLenient relaxes quoting rules for keys and values.
     */
    private fun configureJsonOptions(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        json.isLenient = true
    }

    /**
     * Sets the same two options as configureJsonOptions and is reached only through
     * buildJsonDefaults.
     */
    private fun configureJsonWithDefaults(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
        json.isLenient = true
    }

    /**
     * Same ascending priceCompare order as comparePrices; parseItems uses this one for the "pr"
     * code.
     */
    private fun comparePriceValues(a: GamePromo, b: GamePromo): Int {
        return if (a.priceCompare < b.priceCompare) -1 else if (a.priceCompare > b.priceCompare) 1 else 0
    }

    // Descending by the percentage in the first entry of the price list, compared as a number
    private fun compareByFirstTagValue(a: GamePromo, b: GamePromo): Int {
        // Delegates so that parseItems' "dc" order matches parseSales' exactly.
        return compareByFirstTag(a, b)
    }

    /**
     * Name order for parseItems. A null name in either item makes the !! throw, which parseItems'
     * sort try block catches; that call then returns null.
     */
    private fun compareByNameValue(a: GamePromo, b: GamePromo): Int {
        return a.name!!.compareTo(b.name!!)
    }

    // Removes the first matching currency code; the Turkish lira code becomes its sign
    private fun stripCurrencyCode(price: String): String {
        // Only the first case in the when that matches runs. Text holding two codes, such as "USD"
        // and "NZ", loses only the one listed first. replace removes every occurrence of that
        // code, so "USD 5 USD 3" becomes " 5  3", and "TL 12,50" becomes "₺ 12,50".
        var result = price
        try {
            when {
                result.contains("USD") -> result = result.replace("USD", "")
                result.contains("CDN") -> result = result.replace("CDN", "")
                result.contains("CL") -> result = result.replace("CL", "")
                result.contains("COL") -> result = result.replace("COL", "")
                result.contains("HK") -> result = result.replace("HK", "")
                result.contains("Mex") -> result = result.replace("Mex", "")
                result.contains("ARS") -> result = result.replace("ARS", "")
                result.contains("NZ") -> result = result.replace("NZ", "")
                result.contains("TL") -> result = result.replace("TL", "₺")
            }
        } catch (ex: Exception) {
            Log.e("SalesforSteam", ex.toString())
        }
        return result
    }

    // Splits a price text into the part up to the percent sign and the price parts that follow it.
    private fun splitPriceText(priceText: String): ArrayList<String>? {
        // The list parseItems reads has the discount at index 0, then the original price, then the
        // promo price. Any index or substring failure ends in the catch and yields null instead of
        // a partial list. One example is a two-price marker that occurs only once, which makes
        // indexOf return -1.
        return try {
            val list = ArrayList<String>()
            var text = priceText
            // Counts percent signs by deleting every other character. With two or more, everything
            // up to and including the first one is dropped. "-10% -25% $9.99 $7.49" becomes "-25%
            // $9.99 $7.49", so the later percentage is the one kept.
            if (priceText.replace("[^%]".toRegex(), "").length > 1) {
                text =
                    priceText.substring(priceText.indexOf("%") + 1).trim { it <= ' ' }
            }
            // Discount entry: everything up to and including the first '%'. With no '%', indexOf
            // gives -1, this adds an empty string, and substring below is then the whole text.
            list.add(
                text.substring(0, text.indexOf("%") + 1)
                    .trim { it <= ' ' })
            // Price part after the percent sign, usually with a leading space. Each branch below
            // splits it into the original and the promo price, mostly by finding where the
            // currency marker occurs a second time. Branch order matters, because the first
            // contains check that matches wins.
            val substring = text.substring(text.indexOf("%") + 1)
            // Remaining text that the dollar handling below works on
            var rest = substring
            // Example: " R$ 50,00 R$ 25,00". substring(3) skips the leading space and the first
            // marker, so rest is " 50,00 R$ 25,00" and its indexOf finds the second marker. The
            // first entry is " R$" + " 50,00 " trimmed to "R$ 50,00", and the second is "R$
            // 25,00". The fixed 3 expects exactly one leading space.
            if (substring.contains("R$")) {
                rest = substring.substring(3)
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("R$") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("R$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("R$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("A$")) {
                rest = substring.substring(3)
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("A$") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("A$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("A$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("COL")) {
                // The code is removed first, leaving bare "$" signs. " COL$ 10.000 COL$ 5.000"
                // becomes "$ 10.000 $ 5.000". rest skips the first "$", and the split is at the
                // next one, giving "$ 10.000" and "$ 5.000". Separators are kept.
                val stripped = substring.replace("COL", "").trim { it <= ' ' }
                rest = stripped.substring(1)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("S/.")) {
                if (substring.startsWith(" ")) {
                    rest = substring.substring(1)
                }
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf(" ")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf(" ") + 1)
                        .trim { it <= ' ' })
            } else if (substring.contains("ARS")) {
                // Same split as the COL case, then every "." is removed from both prices. "$
                // 1.299,99" becomes "$ 1299,99", leaving the comma as the only separator for the
                // later comma-to-dot step.
                val stripped = substring.replace("ARS", "").trim { it <= ' ' }
                rest = stripped.substring(1)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).replace(
                        ".",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .replace(".", "").trim { it <= ' ' })
            } else if (substring.contains("S$")) {
                // Same split as the R$ case, with "S$" and the same offset of 3.
                rest = substring.substring(3)
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("S$") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("S$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("S$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("HK")) {
                // Same split as the COL case, with commas removed as thousands separators. " HK$
                // 1,234.00 HK$ 999.00" gives "$ 1234.00" and "$ 999.00".
                val stripped = substring.replace("HK", "").trim { it <= ' ' }
                rest = stripped.substring(1)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).replace(
                        ",",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .replace(",", "").trim { it <= ' ' })
            } else if (substring.contains("NT$")) {
                // Same split as the R$ case for a three-character marker, so both offsets are 4.
                // Commas are dropped from both prices.
                rest = substring.substring(4)
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("NT$") + 4
                    ) + rest.substring(
                        0,
                        rest.indexOf("NT$")
                    )).replace(
                        ",",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("NT$"))
                        .replace(",", "").trim { it <= ' ' })
            } else if (substring.contains("Mex")) {
                // Same split as the HK case, with "Mex" removed and commas dropped.
                val stripped = substring.replace("Mex", "").trim { it <= ' ' }
                rest = stripped.substring(1)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).replace(
                        ",",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .replace(",", "").trim { it <= ' ' })
            } else if (substring.contains("CDN")) {
                // Same split as the COL case, with "CDN" removed and separators kept.
                val stripped = substring.replace("CDN", "").trim { it <= ' ' }
                rest = stripped.substring(1)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("CLP")) {
                // Only "CL" is removed, so each "CLP$" leaves "P$", which becomes the split
                // marker. " CLP$ 9.990 CLP$ 4.990" gives "P$ 9.990" and "P$ 4.990", and
                // substring(2) skips the first marker.
                val stripped = substring.replace("CL", "").trim { it <= ' ' }
                rest = stripped.substring(2)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("P$") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("P$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("P$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("USD")) {
                // Same split as the CDN case, with "USD" removed.
                val stripped = substring.replace("USD", "").trim { it <= ' ' }
                rest = stripped.substring(1)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("NZ")) {
                // Same split as the CDN case, with "NZ" removed.
                val stripped = substring.replace("NZ", "").trim { it <= ' ' }
                rest = stripped.substring(1)
                list.add(
                    (stripped.substring(
                        0,
                        stripped.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("€")) {
                if (substring.startsWith(" ")) {
                    rest = substring.substring(1)
                }
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf("€") + 1
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("€") + 1).trim { it <= ' ' })
            } else if (substring.contains("฿")) {
                if (substring.startsWith(" ")) {
                    rest = substring.substring(1)
                }
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf(" ")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf(" ") + 1)
                        .trim { it <= ' ' })
            } else if (substring.contains("kr")) {
                // Trailing marker, split right after the first "kr". " 99,00 kr 49,00 kr" gives
                // "99,00 kr" and "49,00 kr". Both halves are trimmed, so no separate space
                // handling is needed.
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("kr") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("kr") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("KD")) {
                // Same split right after the first marker as the kr case.
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("KD") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("KD") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("TL")) {
                // Trailing-marker split, then each half goes through stripCurrencyCode, which
                // turns "TL" into "₺". " 100,00 TL 50,00 TL" gives "100,00 ₺" and "50,00 ₺".
                list.add(
                    stripCurrencyCode(
                        (substring.substring(
                            0,
                            substring.indexOf("TL") + 2
                        ))
                    ).trim { it <= ' ' })
                list.add(
                    stripCurrencyCode(
                        substring.substring(substring.indexOf("TL") + 2)
                    ).trim { it <= ' ' })
            } else if (substring.contains("£")) {
                // Leading one-character sign. withoutSpace drops an optional leading space, rest
                // skips the first "£", and the split is at the next one. "£10.99 £5.49" gives
                // "£10.99" and "£5.49".
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("£") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("£")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("£"))
                        .trim { it <= ' ' })
            } else if (substring.contains("\$U")) {
                // Same split as the £ case with the two-character "$U" marker, so rest skips 2.
                // Dots are removed from both prices.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(2)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("\$U") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("\$U")
                    )).replace(
                        ".",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("\$U"))
                        .replace(".", "").trim { it <= ' ' })
            } else if (substring.contains("₫")) {
                // Trailing sign split right after its first occurrence, as in the € case.
                if (substring.startsWith(" ")) {
                    rest = substring.substring(1)
                }
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf("₫") + 1
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("₫") + 1)
                        .trim { it <= ' ' })
            } else if (substring.contains("QR")) {
                // Split right after the first "QR", as in the kr case.
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("QR") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("QR") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("SR")) {
                // Drops an optional leading space, then splits right after the first "SR".
                if (substring.startsWith(" ")) {
                    rest = substring.substring(1)
                }
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf("SR") + 2
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("SR") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("₴")) {
                // Trailing sign split right after its first occurrence, as in the € case.
                if (substring.startsWith(" ")) {
                    rest = substring.substring(1)
                }
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf("₴") + 1
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("₴") + 1)
                        .trim { it <= ' ' })
            } else if (substring.contains("₡")) {
                // Same leading-sign split as the £ case.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("₡") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("₡")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("₡"))
                        .trim { it <= ' ' })
            } else if (substring.contains("¥")) {
                // Same leading-sign split as the £ case, with commas removed. " ¥1,980 ¥990" gives
                // "¥1980" and "¥990".
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("¥") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("¥")
                    )).replace(
                        ",",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("¥"))
                        .replace(",", "").trim { it <= ' ' })
            } else if (substring.contains("₪")) {
                // Same split as the ¥ case, with commas removed.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("₪") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("₪")
                    )).replace(
                        ",",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("₪"))
                        .replace(",", "").trim { it <= ' ' })
            } else if (substring.contains("Rp")) {
                // Same split as the R$ case with "Rp": offset 3 covers a leading space plus the
                // two-character marker.
                rest = substring.substring(3)
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("Rp") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("Rp")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("Rp"))
                        .trim { it <= ' ' })
            } else if (substring.contains("zł")) {
                // Split right after the first "zł", as in the kr case.
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("zł") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("zł") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("₹")) {
                // Same split as the ¥ case, with commas removed.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("₹") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("₹")
                    )).replace(
                        ",",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("₹"))
                        .replace(",", "").trim { it <= ' ' })
            } else if (substring.contains("R")) {
                // Reached only by texts with none of the markers tested above; they are split at
                // the second "R" as in the £ case.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("R") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("R")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("R"))
                        .trim { it <= ' ' })
            } else if (substring.contains("RM")) {
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(2)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("RM") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("RM")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("RM"))
                        .trim { it <= ' ' })
            } else if (substring.contains("руб")) {
                if (substring.startsWith(" ")) {
                    rest = substring.substring(1)
                }
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf("руб.") + 4
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("руб.") + 4)
                        .trim { it <= ' ' })
            } else if (substring.contains("CHF")) {
                // Same leading-marker split as the £ case with the three-character "CHF", so rest
                // skips 3.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(3)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("CHF") + 3
                    ) + rest.substring(
                        0,
                        rest.indexOf("CHF")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("CHF"))
                        .trim { it <= ' ' })
            } else if (substring.contains("AED")) {
                // Split right after the first "AED", as in the kr case.
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("AED") + 3
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("AED") + 3)
                        .trim { it <= ' ' })
            } else if (substring.contains("₴")) {
                list.add(
                    substring.substring(0, substring.indexOf("₴") + 1)
                        .replace(" ", "").trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("₴") + 1)
                        .replace(" ", "").trim { it <= ' ' })
            } else if (substring.contains("₩")) {
                // Same leading-sign split as the £ case.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("₩") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("₩")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("₩"))
                        .trim { it <= ' ' })
            } else if (substring.contains("P")) {
                // Same split as the ¥ case with a single "P", for texts that matched no marker
                // above. Commas are removed.
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                list.add(
                    (withoutSpace.substring(
                        0,
                        withoutSpace.indexOf("P") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("P")
                    )).replace(
                        ",",
                        ""
                    ).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("P"))
                        .replace(",", "").trim { it <= ' ' })
            } else if (substring.contains("$")) {
                // A plain "$" text that matched no branch above: rest is the whole price part.
                if (rest.startsWith(" ")) {
                    rest = rest.substring(1)
                }
                // sign is "$" when rest starts with it. afterSign skips that first character, so
                // the split is at the second "$". "$1,299.99 $999.99" gives the first price from
                // "$" plus "1,299.99 ".
                val sign =
                    rest.substring(0, rest.indexOf("$") + 1)
                val afterSign = rest.substring(1)
                var firstPrice = sign + afterSign.substring(0, afterSign.indexOf("$"))
                // With both separators present, the one that comes first is dropped
                if (firstPrice.contains(".") && firstPrice.contains(",")) {
                    // Example: in "$1,299.99" the comma comes first and is removed, giving
                    // "$1299.99". In "$1.299,99" the dot is removed, giving "$1299,99". Either way
                    // the separator left is the decimal mark.
                    firstPrice =
                        if (firstPrice.indexOf(".") < firstPrice.indexOf(",")) {
                            firstPrice.replace(".", "")
                        } else {
                            firstPrice.replace(",", "")
                        }
                }
                list.add(firstPrice.trim { it <= ' ' })
                // From the second "$" to the end, so any text after that price stays in this
                // entry. Separators are handled as for the first price.
                var secondPrice = afterSign.substring(afterSign.indexOf("$"))
                if (secondPrice.contains(".") && secondPrice.contains(",")) {
                    secondPrice =
                        if (secondPrice.indexOf(".") < secondPrice.indexOf(",")) {
                            secondPrice.replace(".", "")
                        } else {
                            secondPrice.replace(",", "")
                        }
                }
                list.add(secondPrice.trim { it <= ' ' })
            }
            // Holds only the discount entry when no branch matched. parseItems reads indices 1 and
            // 2 with getOrNull, which gives null in that case.
            list
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            null
        }
    }

    /**
     * Parsing and taking text() removes all tags and decodes entities. Jsoup.clean with
     * Safelist.none() then returns HTML output, so characters such as "&" come back escaped. If
     * either call throws, the input is returned unchanged.
     */
    private fun cleanHtml(str: String): String {
        var str2 = str
        try {
            str2 = Jsoup.clean(
                Jsoup.parse(str).text(), Safelist.none()
            )
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
        return str2
    }

    /**
     * Swaps the "116x65" size for "1920x1080", so ".../capsule_116x65.jpg" becomes
     * ".../capsule_1920x1080.jpg". replace changes every occurrence. Links without that size come
     * back unchanged.
     */
    fun upgradeImageLink(link: String): String {
        var link2 = link
        try {
            if (link2.length > 0 && link2.contains("116x65")) {
                link2 = link2.replace("116x65", "1920x1080")
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
        return link2
    }


    /**
     * Reads a store front page into four parts: first the featured deal, second the marketing
     * messages, third the discounted apps, bundles and packages, fourth the spotlight entries.
     * code chooses the sort of third. When dlc or earlyAccess is true, items flagged as DLC or as
     * early access are left out. Pages with a sale marker are instead returned exactly as
     * parseItems builds them.
     */
    fun parseSales(result: String, code: String, dlc: Boolean, earlyAccess: Boolean): Quad<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? {
        try {
            // Built before any section runs, so every section adds to the same object. A section
            // that throws keeps whatever it had already added.
            val quad = Quad(DailyPromo(), ArrayList<DailyPromo>(), ArrayList<GamePromo>(), ArrayList<DailyPromo>())
            try {
                // Pages with a sale-event marker use a different layout and are parsed entirely by
                // parseItems.
                if (result.contains("sale_winter2025") || result.contains("sale_summer2025")) {
                    return parseItems(result, code, dlc, earlyAccess)
                } else if (result.contains("sale_autumn2025")) {
                    return parseItems(result, code, dlc, earlyAccess)
                } else {
                    try {
                        if (result.contains("daily_deal")) {
                            // The daily-deal block runs from the marker to the first closing
                            // anchor. Each cut below moves block forward, so the fields must
                            // appear in this order: link, image, discount, original price, final
                            // price. A field placed before an earlier one is not found.
                            var block = result.substring(result.indexOf("daily_deal"))
                            block = block.substring(0, block.indexOf("</a>"))
                            if (block.contains("href=")) {
                                block = block.substring(block.indexOf("href="))
                                // Offset 6 is the length of href= plus the opening quote, so the
                                // link runs from after that quote to the next "\">".
                                quad.first.link = block.substring(6, block.indexOf("\">"))
                                // A link longer than 200 characters is set to null, and the game
                                // code step below is then skipped.
                                if (!quad.first.link.isNullOrEmpty() && quad.first.link!!.length > 200) {
                                    quad.first.link = null
                                }
                                if (quad.first.link != null) {
                                    // The game code is the first all-digit path segment.
                                    // "/app/12345/Name/" matches "/12345/", and removing the
                                    // slashes leaves "12345". Without a match gameCode becomes
                                    // null.
                                    val matcher: Matcher = Pattern.compile("\\/[\\d]+\\/").matcher(quad.first.link!!)
                                    if (matcher.find()) {
                                        quad.first.gameCode = Regex("/").replace(matcher.toMatchResult().group(), "")
                                    } else {
                                        quad.first.gameCode = null
                                    }
                                }
                            }
                            // A data-image-url attribute in the block takes precedence over the
                            // img src.
                            if (!block.contains("data-image-url")) {
                                if (block.contains("<img src=")) {
                                    block = block.substring(block.indexOf("<img src="))
                                    // Offset 10 is the length of "<img src=" plus the opening
                                    // quote. If the cut still holds "alt=", it is trimmed at its
                                    // first quote, so `a.jpg" alt="x` becomes "a.jpg".
                                    quad.first.image = block.substring(10, block.indexOf("\">"))
                                    if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.contains("alt=")) {
                                        quad.first.image = quad.first.image!!.substring(0, quad.first.image!!.indexOf("\""))
                                    }
                                    if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.length > 200) {
                                        quad.first.image = null
                                    }
                                }
                            } else {
                                block = block.substring(block.indexOf("data-image-url"))
                                // Offset 16 skips the 14-character attribute name and the two
                                // characters after it; the same alt trim and 200-character limit
                                // follow.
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
                                // Offset 14 skips the 12-character marker and the two characters
                                // after it, and the discount runs up to the next "</div>". Text
                                // over 100 characters is dropped.
                                quad.first.discount = block.substring(14, block.indexOf("</div>"))
                                if (!quad.first.discount.isNullOrEmpty() && quad.first.discount!!.length > 100) {
                                    quad.first.discount = null
                                }
                            }
                            if (block.contains("discount_original_price")) {
                                block = block.substring(block.indexOf("discount_original_price"))
                                // Offset 25 is the 23-character marker plus two. The text runs to
                                // the next "</div>" and, unless it is over 100 characters, goes
                                // through stripCurrencyCode.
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
                                // The final price starts after the next ">" following the marker,
                                // so it needs no fixed offset.
                                var finalPrice = block.substring(block.indexOf("discount_final_price"))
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
                                // Each pass reads one item, up to its closing anchor. A spotlight
                                // item whose discount block sits past that anchor is read from the
                                // whole remaining text instead.
                                var item = remaining.substring(0, remaining.indexOf("</a>"))
                                if (item.contains("spotlight_img") && remaining.contains("discount_block_spotlight")) {
                                    item = remaining
                                }
                                if (item.contains("href=")) {
                                    item = item.substring(item.indexOf("href="))
                                    // Same offset-6 cut as in the daily-deal block, but here links
                                    // over 100 characters are dropped.
                                    quad.first.link = item.substring(6, item.indexOf("\">"))
                                    if (!quad.first.link.isNullOrEmpty() && quad.first.link!!.length > 100) {
                                        quad.first.link = null
                                    }
                                    if (quad.first.link != null) {
                                        var link = quad.first.link
                                        // The code is the path segment right after "app/", so
                                        // ".../app/12345/Name/" gives "12345". A link without
                                        // "app/" or a following "/" makes substring throw, and the
                                        // section's catch ends the loop.
                                        link = link!!.substring(link.indexOf("app/") + 4)
                                        quad.first.gameCode = link.substring(0, link.indexOf("/"))
                                    }
                                }
                                if (!item.contains("data-src-maincap=")) {
                                    if (!quad.first.gameCode.isNullOrEmpty()) {
                                        // Without a capsule attribute, the image URL is built from
                                        // the game code, if there is one.
                                        quad.first.image = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/header_292x136.jpg", quad.first.gameCode)
                                    }
                                } else {
                                    item = item.substring(item.indexOf("data-src-maincap="))
                                    // Offset 18 skips the attribute name and its opening quote.
                                    // The value ends one character before the next space, which
                                    // drops the closing quote. The capsule size is then swapped
                                    // for the header size.
                                    quad.first.image = item.substring(18, item.indexOf(" ") - 1)
                                    quad.first.image = quad.first.image!!.replace("capsule_616x353", "header_292x136")
                                    if (!quad.first.image.isNullOrEmpty() && quad.first.image!!.length > 200) {
                                        quad.first.image = null
                                    }
                                }
                                // No discount in this item, so the loop skips past the current
                                // marker and jumps to the next item. When no marker is left,
                                // indexOf gives -1, substring throws, and the catch ends the
                                // featured-deal section with the fields set so far.
                                if (!item.contains("discount_pct")) {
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
                                // Runs on every pass. item was cut at discount_pct only when a
                                // discount was found, so prices are looked for after it in that
                                // case.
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
                            // With neither marker the featured deal gets no image, and its other
                            // fields keep DailyPromo's defaults.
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
                                // The JSON object runs from the first "{" after the call name to
                                // the first ");", which closes the call's argument list.
                                val dataSet = footer.substring(footer.indexOf("{"), footer.indexOf(");"))
                                // A local decoder that ignores unknown keys but, unlike the one in
                                // parseItems, is not lenient.
                                val factory = Json { ignoreUnknownKeys = true }
                                // An empty rgBundles array is rewritten as an empty object so it
                                // can decode into the map-typed field that is iterated below.
                                footer = if (dataSet.contains("\"rgBundles\":[]")) dataSet.replace("\"rgBundles\":[]", "\"rgBundles\":{}") else dataSet

                                val welcome = factory.decodeFromString<Welcome>(footer)
                                val rgApps = welcome.rgApps
                                if (rgApps != null && rgApps.isNotEmpty()) {
                                    for ((key, value) in rgApps) {
                                        // An item is kept unless it is DLC while dlc is set. A
                                        // null DLC flag counts as not DLC.
                                        if (value.dlc != true || !dlc) {
                                            // Apps also need "discount_original_price" in their
                                            // discount block; bundles and packages below are
                                            // checked only for the discount flag. A null
                                            // discountBlock throws at the !!, and the catch ends
                                            // the footer section, skipping the sort.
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
                                                // Apps get an image URL built from their code;
                                                // bundles and packages use the header from the data
                                                // set.
                                                gamePromo.image = String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg", gamePromo.code)
                                                // The block is reduced to plain text first, so
                                                // splitPriceText sees something like "-50% $19.99
                                                // $9.99".
                                                gamePromo.discountBlock = cleanHtml(value.discountBlock!!)
                                                gamePromo.prices = splitPriceText(gamePromo.discountBlock!!)
                                                // priceCompare is read from entry 2 of priceList.
                                                // Commas become dots and the first number is taken,
                                                // so "R$ 25,00" gives 25.0 and "$1299.99" gives
                                                // 1299.99. When nothing matches, priceCompare is
                                                // left unchanged.
                                                if (gamePromo.priceList != null && gamePromo.priceList!!.size > 1) {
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
                                // Bundles take their image from header and set no isVirtualReality
                                // value.
                                val rgBundles = welcome.rgBundles
                                if (rgBundles != null && rgBundles.isNotEmpty()) {
                                    for (entry in rgBundles.entries) {
                                        if (entry.value.dlc != true || !dlc) {
                                            if (!(entry.value.earlyAccess == true && earlyAccess) && entry.value.discount == true) {
                                                val bundlePromo = GamePromo()
                                                bundlePromo.code = entry.key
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
                                // Packages are filtered and built like bundles, but typed as SUBS.
                                val rgPackages = welcome.rgPackages
                                if (rgPackages != null && rgPackages.isNotEmpty()) {
                                    for (entry in rgPackages.entries) {
                                        if (entry.value.dlc != true || !dlc) {
                                            if (!(entry.value.earlyAccess == true && earlyAccess) && entry.value.discount == true) {
                                                val packagePromo = GamePromo()
                                                packagePromo.code = entry.key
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
                                // Runs only when the footer data set was decoded. "pr" sorts by
                                // ascending priceCompare, "dc" by discount with the largest first,
                                // and any other code by name.
                                if (code == "pr") {
                                    quad.third.sortWith(Comparator<GamePromo> { o1, o2 -> comparePrices(o1, o2) })
                                } else if (code == "dc") {
                                    quad.third.sortWith(Comparator<GamePromo> { o1, o2 -> compareByFirstTag(o1, o2) })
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
                            // Each element with class home_area_spotlight becomes one entry in
                            // fourth, holding whatever fields could be read from its inner HTML.
                            val elementsByClass: MutableIterator<Element> = Jsoup.parse(result).getElementsByClass("home_area_spotlight").iterator()
                            while (elementsByClass.hasNext()) {
                                var html = elementsByClass.next().html()
                                val spotlight = DailyPromo()
                                if (html.contains("a href=")) {
                                    html = html.substring(html.indexOf("a href="))
                                    // Offset 8 skips the 7-character "a href=" and the quote.
                                    // Links over 100 characters, or blank ones, are not kept.
                                    spotlight.link = html.substring(8, html.indexOf("\">"))
                                    if (!spotlight.link.isNullOrBlank() && spotlight.link!!.length > 100) {
                                        spotlight.link = null
                                    }
                                }
                                if (html.contains("background-image")) {
                                    var background = html.substring(html.indexOf("background-image"))
                                    // The image is the text between the first "(" after
                                    // background-image and the next ")".
                                    background = background.substring(background.indexOf("("))
                                    spotlight.image = background.substring(1, background.indexOf(")"))
                                    if (!spotlight.image.isNullOrBlank() && spotlight.image!!.length > 200) {
                                        spotlight.image = null
                                    }
                                } else if (html.contains("data-image-url")) {
                                    val imageBlock = html.substring(html.indexOf("data-image-url"))
                                    // Offset 16 skips the attribute name and the two characters
                                    // after it. The URL ends right before `" alt`, so an alt
                                    // attribute must follow it.
                                    spotlight.image = imageBlock.substring(16, imageBlock.indexOf("\" alt"))
                                    if (imageBlock.contains("spotlight_body")) {
                                        val body = imageBlock.substring(imageBlock.indexOf("spotlight_body"))
                                        // Offset 16 skips "spotlight_body" and two characters. A
                                        // body that holds only the price block is blanked, and any
                                        // remaining tags are then removed.
                                        spotlight.title = body.substring(16, body.indexOf("</div>"))
                                        if (!spotlight.title.isNullOrBlank()) {
                                            if (spotlight.title!!.contains("potlight_price price")) {
                                                spotlight.title = ""
                                            }
                                            spotlight.title = cleanHtml(spotlight.title!!)
                                        }
                                    }
                                } else {
                                    // Fallback when neither attribute is present. If there is no
                                    // "<img src=", indexOf gives -1, substring throws, and the
                                    // catch ends the spotlight loop while keeping entries already
                                    // added.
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
                            // The array text runs from the first "[" after the name to the first
                            // "]" after that.
                            messages = messages.substring(messages.indexOf("["), messages.indexOf("]") + 1)
                            // text() decodes entities and drops markup. Tabs and line breaks are
                            // removed, and escaped "\/" becomes "/", so URLs inside the JSON come
                            // out plain before Gson reads them.
                            val messagesJson = Jsoup.parse(messages).text().replace("\t", "").replace("\r", "").replace("\n", "").replace("\\/", "/")
                            val gson = Gson()
                            val jsonArray = gson.fromJson(messagesJson, JsonArray::class.java)
                            if (jsonArray.size() > 0) {
                                for (i in 0 until jsonArray.size()) {
                                    if (!jsonArray.get(i).isJsonNull) {
                                        // Each non-null element is cast to JsonObject, so an
                                        // element that is not an object throws and ends the
                                        // section. Only entries with an "appid" key are kept.
                                        // Calling toString() on a missing key yields the text
                                        // "null", not a null value.
                                        val itemMap = gson.fromJson(jsonArray.get(i) as JsonObject, LinkedTreeMap::class.java)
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
                    // Reached for pages without a sale marker; each part holds whatever its
                    // section managed to read.
                    return quad
                }
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
                return null
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            // The outer catch also covers constructing the Quad itself.
            return null
        }
    }




    // Parses a store page's HTML into screenshot and movie entries and a review summary.
    // Returns null when the promo has no link or the page has no screenshots.
    fun parseDetails(dailypromo: DailyPromo, result: String): Quad<ArrayList<GameImage>, GameReview, String, String?>? {
        try {
            if (dailypromo.link.isNullOrEmpty()) return null
            // third stays an empty string and fourth stays null; nothing in this method sets them.
            val data = Quad<ArrayList<GameImage>, GameReview, String, String?>(ArrayList(), GameReview(), "", null)
            // A page without screenshots yields null even when it has movies.
            if (result.isEmpty() || !result.contains("highlight_strip_item highlight_strip_screenshot")) return null

            if (result.contains("highlight_strip_item highlight_strip_movie")) {
                // vid walks the movie thumbnails and sources walks the player items. The two are
                // paired in order, so the n-th thumbnail gets the n-th mp4 source.
                var vid = result.substring(result.indexOf("highlight_strip_item highlight_strip_movie"))
                var sources = result.substring(result.indexOf("highlight_player_item highlight_movie"))
                while (vid.contains("highlight_strip_item highlight_strip_movie")) {
                    try {
                        vid = vid.substring(vid.indexOf("src=\""))
                        // The thumbnail URL runs from after src=" to five characters before the
                        // closing "\">", so those five characters are dropped from the end.
                        val image = vid.substring(5, vid.indexOf("\">") - 5)
                        // Once the player items run out, the loop stops and any remaining
                        // thumbnails get no entry.
                        if (!sources.contains("data-mp4-source=")) break
                        sources = sources.substring(sources.indexOf("data-mp4-source=\""))
                        // Offset 17 is the length of data-mp4-source=". The URL ends 19 characters
                        // before the data-mp4-hd-source attribute.
                        val videoUrl = sources.substring(17, sources.indexOf("data-mp4-hd-source") - 19)
                        val media = GameImage()
                        media.image = image
                        media.isVid = true
                        media.video = videoUrl
                        data.first.add(media)
                        // Moving 10 past the current src=" makes the next indexOf find the
                        // following thumbnail. The loop ends when no movie marker remains ahead in
                        // vid.
                        vid = vid.substring(vid.indexOf("src=\"") + 10)
                        sources = sources.substring(sources.indexOf("data-mp4-source=\"") + 17)
                    } catch (ex: Exception) {
                        Log.e(TAG, ex.toString())
                        // The failed entry is skipped on both, as on success, so the loop moves on.
                        vid = vid.substring(vid.indexOf("src=\"") + 10)
                        sources = sources.substring(sources.indexOf("data-mp4-source=\"") + 17)
                    }
                }
            }
            // Screenshots are added after any movies in first, and their image is cut the same way
            // as the movie thumbnails.
            var start = result.substring(result.indexOf("highlight_strip_item highlight_strip_screenshot"))
            while (start.contains("highlight_strip_item highlight_strip_screenshot")) {
                start = start.substring(start.indexOf("src=\""))
                val image = start.substring(5, start.indexOf("\">") - 5)
                val media = GameImage()
                media.image = image
                data.first.add(media)
                // A screenshot marker with no src=" after it makes substring throw, and the outer
                // catch then returns null for the whole page.
                start = start.substring(start.indexOf("src=\"") + 10)
            }
            if (result.contains("class=\"user_reviews_summary_bar")) {
                try {
                    val stats = result.substring(result.indexOf("class=\"user_reviews_summary_bar"))
                    // Offset 14 is the length of class="title">, so the title is the text up to
                    // the next "</div>".
                    val rev = stats.substring(stats.indexOf("class=\"title\">") + 14)
                    data.second.title = rev.substring(0, rev.indexOf("</div>"))
                    // Negative is the default. Only a mixed or positive summary class found within
                    // 50 characters of the marker changes it.
                    data.second.status = GameReview.ReviewStatus.Negative
                    if (rev.contains("game_review_summary")) {
                        // The 50-character window must fit inside rev, or substring throws. The
                        // catch then keeps the title and the Negative status, with no message.
                        val summaryClass = rev.substring(rev.indexOf("game_review_summary"), rev.indexOf("game_review_summary") + 50)
                        if (summaryClass.contains("game_review_summary mixed")) {
                            data.second.status = GameReview.ReviewStatus.Mixed
                        }
                        // Checked after mixed, so a window that holds both ends up Positive.
                        if (summaryClass.contains("game_review_summary positive")) {
                            data.second.status = GameReview.ReviewStatus.Positive
                        }
                    }
                    var tooltip = rev.substring(rev.indexOf("data-tooltip-html=\""))
                    // Offset 19 is the length of data-tooltip-html=". The tooltip runs to the next
                    // "\">" and is stripped of markup.
                    tooltip = tooltip.substring(19, tooltip.indexOf("\">"))
                    data.second.message = cleanHtml(tooltip)

                } catch (ex: Exception) {
                    Log.e(TAG, ex.toString())
                }
            }
            return data
        } catch (ex: Exception) {
            Log.e(TAG, ex.toString())
        }
        return null
    }

    companion object {
        /**
         * Log tag for parseDetails; the other methods pass the same text as a literal.
         */
        private const val TAG = "SalesforSteam"
    }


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
    ): Quad<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>? {
        // remaining is used up one data block at a time; result stays whole for the background
        // step at the end.
        var remaining = result
        val quad: Quad<DailyPromo, ArrayList<DailyPromo>, ArrayList<GamePromo>, ArrayList<DailyPromo>>
        // Building the Quad is wrapped like every other step; if it fails, the method returns
        // null.
        quad = try {
            Quad(DailyPromo(), ArrayList<DailyPromo>(), ArrayList<GamePromo>(), ArrayList<DailyPromo>())
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            return null
        }

        // While the text still holds a store data block.
        while (remaining.contains("GStoreItemData.AddStoreItemDataSet")) {
            // The loop condition has just found the marker, so block starts exactly at it.
            val block = try {
                remaining.substring(remaining.indexOf("GStoreItemData.AddStoreItemDataSet"))
            } catch (e: Exception) {
                null
            } ?: try {
                remaining = remaining.substring(34)
                continue
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
                return null
            }

            try {
                // Substring start|end JSON object
                val jsonString = block.substring(block.indexOf("{"), block.indexOf(");"))
                // Obj config for dynamic json object
                val json = Json { buildJsonOptions(this) }

                // Empty bundle and package arrays are removed along with their comma, so those
                // fields are absent instead of arrays where a map is expected. Both comma
                // positions are covered, for a field in the middle or at the end of the object.
                val cleanedJsonString = jsonString.replace("\"rgBundles\":[],", "")
                    .replace("\"rgPackages\":[],", "")
                    .replace(",\"rgBundles\":[]", "")
                    .replace(",\"rgPackages\":[]", "")


                // A decode failure lands in the catch below, and that block adds nothing.
                val welcome = json.decodeFromString<Welcome>(cleanedJsonString)

                welcome.rgApps?.takeIf { it.isNotEmpty() }?.let {
                    it.entries.forEach {
                        val app = it.value
                        // Same filters as parseSales: DLC and early-access items are dropped only
                        // when their flag is true and the matching argument is set.
                        if (app.dlc == true && ignoreDLC) {
                            return@forEach
                        }
                        if (app.earlyAccess == true && avoidEarlyAccess) {
                            return@forEach
                        }
                        // Apps need an original price in their discount block as well as the
                        // discount flag; bundles and packages below need only the flag.
                        if (!app.discountBlock.contains("discount_original_price")) return@forEach
                         if (app.discount != true) return@forEach
                        val game = GamePromo().apply {
                            this.code = it.key
                            name = app.name
                            // mainCapsule is kept for the featured promo that is picked after
                            // sorting.
                            mainImage = app.mainCapsule
                            type = FeatureFlags.ItemCategory.APPS
                            isDiscount = true
                            isOsWindows = app.osWindows ?: false
                            isOsLinux = app.osLinux ?: false
                            isOsMacos = app.osMacos ?: false
                            isVrHtcVive = app.vrHtcvive ?: false
                            isVirtualReality = app.virtualReality ?: false
                            image = String.format(
                                "http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg",
                                this.code
                            )
                            discountBlock = cleanHtml(app.discountBlock)
                            prices = splitPriceText(discountBlock!!)
                            // Inside apply, it here is priceList, shadowing the map entry.
                            // priceCompare is set from its entry 2, with commas turned into dots
                            // first.
                            priceList?.takeIf { it.size > 1 }?.let {
                                val priceText = it[2].replace(",", ".");
                                val matcher =
                                    Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(priceText)
                                if (matcher.find()) {
                                    priceCompare = (matcher.group(0))!!.toDouble()
                                }
                            }
                        }
                        quad.third.add(game)
                    }
                }
                welcome.rgBundles?.takeIf { it.isNotEmpty() }?.let {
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
                            // Bundles and packages take their image from header instead of a URL
                            // built from the code.
                            image = app.header
                            discountBlock = cleanHtml(app.discountBlock)
                            prices = splitPriceText(discountBlock!!)
                            priceList?.takeIf { it.size > 1 }?.let {
                                val priceText = it[2].replace(",", ".");
                                val matcher =
                                    Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(priceText)
                                if (matcher.find()) {
                                    priceCompare = (matcher.group(0))!!.toDouble()
                                }
                            }
                        }
                        quad.third.add(game)
                    }
                }
                welcome.rgPackages?.takeIf { it.isNotEmpty() }?.let {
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
                            // Packages are built like bundles but typed as SUBS.
                            type = FeatureFlags.ItemCategory.SUBS
                            isDiscount = true
                            isOsWindows = app.osWindows ?: false
                            isOsLinux = app.osLinux ?: false
                            isOsMacos = app.osMacos ?: false
                            isVrHtcVive = app.vrHtcvive ?: false
                            image = app.header
                            discountBlock = cleanHtml(app.discountBlock)
                            prices = splitPriceText(discountBlock!!)
                            priceList?.takeIf { it.size > 1 }?.let {
                                val priceText = it[2].replace(",", ".");
                                val matcher =
                                    Pattern.compile("[+-]?([0-9]*[.])?[0-9]+").matcher(priceText)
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
            remaining = try {
                // 34 is the length of "GStoreItemData.AddStoreItemDataSet". block starts with that
                // marker, so this cuts exactly past it. Without the cut the same block would be
                // read forever.
                block.substring(34)
            } catch (e: Exception) {
                Log.e("SalesforSteam", e.toString())
                return null
            }
        }

        try {
            // "pr" sorts by ascending priceCompare, "dc" by discount with the largest first, and
            // any other code by name. A comparator that throws ends the call with null.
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
                // A random item is chosen on each call, so two calls with the same text can give
                // different featured promos.
                val randomPromo: GamePromo = quad.third.random()
                quad.first.image = randomPromo.mainImage
                // Falls back to the capsule image built from the code when the item has no
                // mainCapsule.
                if (quad.first.image == null) quad.first.image = randomPromo.image
                quad.first.title = randomPromo.displayName
                quad.first.link = randomPromo.url
                quad.first.gameCode = randomPromo.code
                // Index 0 holds the discount, 1 the original price and 2 the promo price. A price
                // the picked item lacks stays null.
                quad.first.discount = randomPromo.priceList?.get(0)
                quad.first.promo = randomPromo.priceList?.getOrNull(2)
                quad.first.original = randomPromo.priceList?.getOrNull(1)
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            return null
        }

        try {
            // The background image is the first quoted string after strBackgroundMobile, with
            // backslashes removed so that escaped "\/" becomes "/".
            if (result.contains("strBackgroundMobile")) {
                val block = result.substring(result.indexOf("strBackgroundMobile"))
                val quoted = block.substring(block.indexOf("\"") + 1)
                var image = quoted.substring(0, quoted.indexOf("\""))
                image = image.replace("\\", "")
                val background = DailyPromo()
                background.image = image
                // This entry always links to the store front page.
                background.link = "https://store.steampowered.com/"
                quad.second.add(background)
            }
        } catch (e: Exception) {
            // A failure in this step keeps the rest of the result; null is returned only if the
            // log call itself throws.
            try {
                Log.e("SalesforSteam", e.toString())
            } catch (e1: Exception) {
                Log.e("SalesforSteam", e1.toString())
                return null
            }
        }
        // On this path second holds at most the one background entry, and fourth stays empty.
        return quad
    }
}
