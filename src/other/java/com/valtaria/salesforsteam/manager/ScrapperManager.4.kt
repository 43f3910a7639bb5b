/*
 * Reads text taken from store web pages. scrapSessionState parses a profile page's HTML with Jsoup
 * and answers whether it shows a logged-in session. SplitPromoMoney turns a discounted price line
 * into a list holding the discount followed by the price parts. It trims surplus percentages, cuts
 * off the discount, and hands the rest to the first currency branch whose marker it contains,
 * where plain substring and indexOf calls cut the text at that marker. Any exception while slicing
 * is logged and yields null, so the result is either a full list or null.
 */
package com.valtaria.salesforsteam.manager

import android.util.Log
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Holds no state. Each method works only on the text passed to it.
 */
class ScrapperManager() {

    /**
     * An empty string returns false without parsing. The header lookup below is outside any try,
     * so a page with no such header throws IndexOutOfBoundsException to the caller instead of
     * returning false.
     */
    fun scrapSessionState(html: String): Boolean {
        // Tells from the profile header (or the login form) whether the page belongs to a logged-in session
        return if (html.isEmpty()) {
            false
        } else {
            // Only the first profile header counts. Exactly two children gives true, and one,
            // three or more children give false, with no look at the login form in those cases.
            val doc: Document = Jsoup.parse(html)
            // The page must contain at least one element with class profile_small_header_name,
            // since [0] throws otherwise. A header with no children means the session is logged in
            // only if no LoginForm element is present.
            if (doc.getElementsByClass("profile_small_header_name")[0].childrenSize() == 0)
                doc.getElementsByClass("LoginForm").first() == null
            else doc.getElementsByClass("profile_small_header_name")[0].childrenSize() == 2
        }
    }

        /**
         * In most branches the result is [discount, promo price, base price], each price keeping
         * its currency marker. The S/., €, ฿, kr, KD, TL, ₫, QR, SR, ₴, zł, AED branches and the
         * escaped-text branch instead add [marker, remaining text].
         */
        private fun SplitPromoMoney(textMoney: String?): ArrayList<String>? {
            // The parameter is shadowed by a var because the percentage trimming may replace it. A
            // null argument fails at the first !!, which is inside the try, so it ends in the
            // catch and a null result.
            var textMoney = textMoney
            // Each substring below can throw StringIndexOutOfBoundsException when a marker is
            // missing or sits somewhere unexpected, for example when an end index computed from
            // indexOf is -1 or falls before the start. The catch turns all of these into null.
            try {
                // symbol and value are reassigned in each branch that uses them, and what they
                // hold differs by branch. In the fixed-offset branches symbol is the marker
                // itself. In the split-at-marker branches it is the first price together with its
                // marker.
                var symbol: String?
                var value: String?
                val splittedValues = ArrayList<String>()
                // Removing every character except "%" leaves only the percent signs. If there is
                // more than one, everything up to and including the first is dropped, so "-10%
                // -20% $5" becomes "-20% $5".
                if (Regex("[^%]").replace(textMoney!!, "").length > 1) {
                    // Only the first percent sign is cut, so three signs leave two. "-10% -20%
                    // -30% $5" becomes "-20% -30% $5", the discount below is "-20%", and the
                    // prices are read from " -30% $5".
                    textMoney = textMoney.substring(textMoney.indexOf("%") + 1).trim { it <= ' ' }
                }
                // With no "%" at all, indexOf gives -1, so the discount is the empty string and
                // realValues below is the whole text.
                val discount: String = textMoney!!.substring(0, textMoney.indexOf("%") + 1).trim { it <= ' ' }
                // The discount is added first even when it is empty, so the price entries start at
                // index 1.
                splittedValues.add(discount)
                // realValues keeps the character right after the percent sign, usually a space.
                // For "-50% R$ 10,00 R$ 20,00" it is " R$ 10,00 R$ 20,00", the layout that the
                // fixed-offset cuts below depend on.
                var realValues: String = textMoney.substring(textMoney.indexOf("%") + 1)
                // Branch order matters because each test is a plain contains check: "R$" has to be
                // tested before the bare "R" and "RM" branches further down, and "NT$" is caught
                // only if no earlier marker matched.
                if (realValues.contains("R$")) {
                    // symbol spans everything up to the end of the first marker, so any text
                    // before the marker is kept as well. With the expected layout it is " R$", and
                    // the trim on the joined entry removes the space.
                    symbol = realValues.substring(0, realValues.indexOf("R$") + 2)
                    // This assumes realValues starts with one space followed by the two-character
                    // marker. For " R$ 10,00 R$ 20,00" the result is ["R$ 10,00", "R$ 20,00"]
                    // after the discount.
                    realValues = realValues.substring(3)
                    val promoValue: String = realValues.substring(0, realValues.indexOf("R$"))
                    splittedValues.add((symbol + promoValue).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("R$")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("A$")) {
                    symbol = realValues.substring(0, realValues.indexOf("A$") + 2)
                    // Same fixed three-character cut as the R$ branch: " A$ 5.00 A$ 10.00" leaves
                    // " 5.00 A$ 10.00", and the entries are "A$ 5.00" and "A$ 10.00".
                    realValues = realValues.substring(3)
                    val promoValue: String = realValues.substring(0, realValues.indexOf("A$"))
                    splittedValues.add((symbol + promoValue).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("A$")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("COL")) {
                    // After "COL" is removed and the text trimmed, the string starts with "$", so
                    // substring(1) drops exactly that sign. For "$ 10.000 $ 20.000" the branch
                    // adds "$ 10.000" and "$ 20.000".
                    realValues = realValues.replace("COL", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    // realValues no longer holds the first sign, so this indexOf finds the second
                    // "$" and the base price starts there.
                    val baseValue: String = realValues.substring(realValues.indexOf("$"))
                    splittedValues.add(baseValue.trim { it <= ' ' })
                } else if (realValues.contains("S/.")) {
                    // After one leading space is removed, the marker is the text before the first
                    // space and everything after it is added as a single entry. The two prices are
                    // not split here.
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    symbol = realValues.substring(0, realValues.indexOf(" ")).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    // For " S/. 10.00 S/. 20.00" the marker entry is "S/." and this entry is
                    // "10.00 S/. 20.00".
                    value = realValues.substring(realValues.indexOf(" ") + 1).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("ARS")) {
                    // Every "ARS" is removed, so " ARS$ 1.234 ARS$ 2.345" becomes "$ 1.234 $
                    // 2.345" after the trim. It is then cut at its two "$" signs as in the COL
                    // branch.
                    realValues = realValues.replace("ARS", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    // Dots are stripped from both prices in this branch, so "$ 1.234" is added as
                    // "$ 1234". The HK, NT$, Mex, ¥, ₪, ₹ and P branches strip commas instead.
                    splittedValues.add((symbol + value).replace(".", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("$"))
                    splittedValues.add(baseValue.replace(".", "").trim { it <= ' ' })
                } else if (realValues.contains("S$")) {
                    // Same fixed three-character cut as the R$ branch: " S$ 1.50 S$ 3.00" gives
                    // "S$ 1.50" and "S$ 3.00".
                    symbol = realValues.substring(0, realValues.indexOf("S$") + 2)
                    realValues = realValues.substring(3)
                    value = realValues.substring(0, realValues.indexOf("S$"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("S$")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("HK")) {
                    // Removing every "HK" turns " HK$ 1,000 HK$ 2,000" into "$ 1,000 $ 2,000".
                    // After the cut at each "$" and the comma removal, the entries are "$ 1000"
                    // and "$ 2000".
                    realValues = realValues.replace("HK", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    splittedValues.add((symbol + value).replace(",", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("$"))
                    splittedValues.add(baseValue.replace(",", "").trim { it <= ' ' })
                } else if (realValues.contains("NT$")) {
                    // Unlike the fixed-offset branches, the cut here is at the found marker, so
                    // leading text of any length is allowed and stays in the first entry. " NT$
                    // 1,200 NT$ 2,400" gives "NT$ 1200" and "NT$ 2400".
                    symbol = realValues.substring(0, realValues.indexOf("NT$") + 3)
                    realValues = realValues.substring(realValues.indexOf("NT$") + 3)
                    value = realValues.substring(0, realValues.indexOf("NT$"))
                    splittedValues.add((symbol + value).replace(",", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("NT$")).replace(",", "").trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("Mex")) {
                    // Removing every "Mex" leaves plain "$" markers, so " Mex$ 1,500 Mex$ 2,000"
                    // ends as "$ 1500" and "$ 2000", the same way as in the HK branch.
                    realValues = realValues.replace("Mex", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    splittedValues.add((symbol + value).replace(",", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("$")).replace(",", "").trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("CDN")) {
                    // The same "$" cut follows the removal of "CDN", but no separator is stripped:
                    // " CDN$ 1,299.99 CDN$ 2,000.00" gives "$ 1,299.99" and "$ 2,000.00".
                    realValues = realValues.replace("CDN", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("$"))
                    splittedValues.add(baseValue.trim { it <= ' ' })
                } else if (realValues.contains("CLP")) {
                    // Only "CL" is removed, so the text then starts with "P$", and substring(2)
                    // drops that marker. " CLP$ 1.000 CLP$ 2.000" yields "P$ 1.000" and "P$
                    // 2.000".
                    realValues = realValues.replace("CL", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("P$") + 2)
                    realValues = realValues.substring(2)
                    value = realValues.substring(0, realValues.indexOf("P$"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("P$"))
                    splittedValues.add(baseValue.trim { it <= ' ' })
                } else if (realValues.contains("USD")) {
                    // Removing "USD" also works when the marker follows each price. " $5.00 USD
                    // $10.00 USD" becomes "$5.00  $10.00" after the trim, and the entries are
                    // "$5.00" and "$10.00". The cut needs the text to start with "$" at this
                    // point.
                    realValues = realValues.replace("USD", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("$"))
                    splittedValues.add(baseValue.trim { it <= ' ' })
                } else if (realValues.contains("NZ")) {
                    // Same cut after every "NZ" is removed: " NZ$ 5.00 NZ$ 9.00" gives "$ 5.00"
                    // and "$ 9.00", with separators kept.
                    realValues = realValues.replace("NZ", "").trim { it <= ' ' }
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("$"))
                    splittedValues.add(baseValue.trim { it <= ' ' })
                } else if (realValues.contains("€")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // The split falls just after the first "€". When the sign follows each price,
                    // both entries are prices: " 1,99€ 4,99€" gives "1,99€" and "4,99€". When the
                    // sign comes first, the first entry is "€" alone and the second holds both
                    // prices.
                    symbol = realValues.substring(0, realValues.indexOf("€") + 1).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("€") + 1).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("฿")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // Here the split is at the first space, not at the marker: " ฿ 100 ฿ 200"
                    // gives "฿" and "100 ฿ 200".
                    symbol = realValues.substring(0, realValues.indexOf(" ")).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf(" ") + 1).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("kr")) {
                    // No leading space is dropped here, and the trims remove it instead. " 59 kr
                    // 99 kr" gives "59 kr" and "99 kr", while " kr 59 kr 99" gives "kr" and "59 kr
                    // 99".
                    symbol = realValues.substring(0, realValues.indexOf("kr") + 2).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("kr") + 2).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("KD")) {
                    // Same split at the first "KD": " 1.500 KD 3.000 KD" gives "1.500 KD" and
                    // "3.000 KD".
                    symbol = realValues.substring(0, realValues.indexOf("KD") + 2).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("KD") + 2).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("TL")) {
                    symbol = realValues.substring(0, realValues.indexOf("TL") + 2)
                    // Both halves go through RemoveCurrency before trimming. The split is at the
                    // end of the first "TL", so the first entry holds the text up to and including
                    // that marker.
                    splittedValues.add(RemoveCurrency(symbol).trim { it <= ' ' })
                    value = realValues.substring(realValues.indexOf("TL") + 2)
                    splittedValues.add(RemoveCurrency(value).trim { it <= ' ' })
                } else if (realValues.contains("£")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // For " £10.00 £20.00" the entries are "£10.00" and "£20.00".
                    symbol = realValues.substring(0, realValues.indexOf("£") + 1)
                    // After one leading space is removed, the text must start with the marker
                    // character. substring(1) drops it, so the promo value is the text between the
                    // first and second marker.
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("£"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("£")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("\$U")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // For " $U 1.000 $U 2.000" the leading space is dropped, symbol is "$U", and
                    // the entries come out as "$U 1000" and "$U 2000".
                    symbol = realValues.substring(0, realValues.indexOf("\$U") + 2)
                    // "$U" is two characters, so two are dropped here. Dots are then stripped from
                    // both prices, as in the ARS branch.
                    realValues = realValues.substring(2)
                    value = realValues.substring(0, realValues.indexOf("\$U"))
                    splittedValues.add((symbol + value).replace(".", "").trim { it <= ' ' })
                    splittedValues.add(
                        realValues.substring(realValues.indexOf("\$U")).replace(".", "").trim { it <= ' ' })
                } else if (realValues.contains("₫")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // Split just after the first "₫", as in the € branch: " 100.000₫ 200.000₫"
                    // gives "100.000₫" and "200.000₫".
                    symbol = realValues.substring(0, realValues.indexOf("₫") + 1).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("₫") + 1).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("QR")) {
                    // Split at the end of the first "QR" with no leading-space step: " 10 QR 20
                    // QR" gives "10 QR" and "20 QR".
                    symbol = realValues.substring(0, realValues.indexOf("QR") + 2).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("QR") + 2).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("SR")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // With the marker first, " SR 10.00 SR 20.00" gives "SR" and "10.00 SR 20.00".
                    // With the marker after each price, " 10.00 SR 20.00 SR" gives "10.00 SR" and
                    // "20.00 SR".
                    symbol = realValues.substring(0, realValues.indexOf("SR") + 2).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("SR") + 2).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("₴")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // Split just after the first "₴": " 100₴ 200₴" gives "100₴" and "200₴".
                    symbol = realValues.substring(0, realValues.indexOf("₴") + 1).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("₴") + 1).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("₡")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // Once the space is gone, the marker must open the text. " ₡1.000 ₡2.000"
                    // gives "₡1.000" and "₡2.000", with separators kept.
                    symbol = realValues.substring(0, realValues.indexOf("₡") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("₡"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("₡")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("¥")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // For " ¥ 1,000 ¥ 2,000" the entries are "¥ 1000" and "¥ 2000" after the
                    // commas are stripped.
                    symbol = realValues.substring(0, realValues.indexOf("¥") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("¥"))
                    splittedValues.add((symbol + value).replace(",", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("¥")).replace(",", "").trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("₪")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // Same as the ¥ branch with "₪": " ₪1,000 ₪2,000" gives "₪1000" and "₪2000".
                    symbol = realValues.substring(0, realValues.indexOf("₪") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("₪"))
                    splittedValues.add((symbol + value).replace(",", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("₪")).replace(",", "").trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("Rp")) {
                    symbol = realValues.substring(0, realValues.indexOf("Rp") + 2)
                    // Like the R$ branch, this assumes one leading space before "Rp". The three
                    // characters dropped are that space and the marker.
                    realValues = realValues.substring(3)
                    // For " Rp 10 000 Rp 20 000" the entries are "Rp 10 000" and "Rp 20 000". The
                    // inner spaces survive because only the ends are trimmed.
                    value = realValues.substring(0, realValues.indexOf("Rp"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("Rp")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("zł")) {
                    // Split just after the first "zł": " 10,00zł 20,00zł" gives "10,00zł" and
                    // "20,00zł".
                    symbol = realValues.substring(0, realValues.indexOf("zł") + 2).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("zł") + 2).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("₹")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // For " ₹ 1,299 ₹ 2,499" the entries are "₹ 1299" and "₹ 2499".
                    symbol = realValues.substring(0, realValues.indexOf("₹") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("₹"))
                    splittedValues.add((symbol + value).replace(",", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("₹")).replace(",", "").trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("R")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // Once the space is gone, the marker must open the text: " R 100 R 200" gives
                    // "R 100" and "R 200".
                    symbol = realValues.substring(0, realValues.indexOf("R") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("R"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("R")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("RM")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    symbol = realValues.substring(0, realValues.indexOf("RM") + 2)
                    realValues = realValues.substring(2)
                    value = realValues.substring(0, realValues.indexOf("RM"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("RM")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("p\u0443\u0431")) {
                    // The contains check above omits the trailing dot, but this index includes it.
                    // The +4 spans the three marker characters plus that dot; without a dot,
                    // indexOf gives -1 and the symbol becomes the first three characters.
                    symbol = realValues.substring(0, realValues.indexOf("p\u0443\u0431.") + 4).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("p\u0443\u0431.") + 4).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("CHF")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // CHF is three characters long, so three are dropped after the space: " CHF
                    // 10.00 CHF 20.00" gives "CHF 10.00" and "CHF 20.00".
                    symbol = realValues.substring(0, realValues.indexOf("CHF") + 3)
                    realValues = realValues.substring(3)
                    value = realValues.substring(0, realValues.indexOf("CHF"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("CHF")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("AED")) {
                    // Split at the end of the first "AED": " 10 AED 20 AED" gives "10 AED" and "20
                    // AED".
                    symbol = realValues.substring(0, realValues.indexOf("AED") + 3).trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("AED") + 3).trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("₴")) {
                    symbol = realValues.substring(0, realValues.indexOf("₴") + 1).replace(" ", "").trim { it <= ' ' }
                    splittedValues.add(symbol)
                    value = realValues.substring(realValues.indexOf("₴") + 1).replace(" ", "").trim { it <= ' ' }
                    splittedValues.add(value)
                } else if (realValues.contains("₩")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // Same cut as the £ branch with "₩": " ₩10,000 ₩20,000" gives "₩10,000" and
                    // "₩20,000", with separators kept.
                    symbol = realValues.substring(0, realValues.indexOf("₩") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("₩"))
                    splittedValues.add((symbol + value).trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("₩")).trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (realValues.contains("P")) {
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // For " P1,000 P2,000" the entries are "P1000" and "P2000" once the commas are
                    // stripped.
                    symbol = realValues.substring(0, realValues.indexOf("P") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("P"))
                    splittedValues.add((symbol + value).replace(",", "").trim { it <= ' ' })
                    val baseValue: String = realValues.substring(realValues.indexOf("P")).replace(",", "").trim { it <= ' ' }
                    splittedValues.add(baseValue)
                } else if (textMoney.substring(textMoney.indexOf("%") + 1).contains("$")) {
                    // Plain "$" prices, which no marker above matched
                    realValues = if (realValues.startsWith(" ")) {
                        realValues.substring(1)
                    } else {
                        realValues
                    }
                    // For " $4.99 $9.99" the leading space is dropped, symbol is "$", and the
                    // entries are "$4.99" and "$9.99".
                    symbol = realValues.substring(0, realValues.indexOf("$") + 1)
                    realValues = realValues.substring(1)
                    value = realValues.substring(0, realValues.indexOf("$"))
                    value = symbol + value

                    // When a value holds both "." and ",", whichever comes first is treated as a
                    // thousands separator and removed: "$1.234,56" becomes "$1234,56" and
                    // "$1,234.56" becomes "$1234.56". A value with only one of the two is kept
                    // unchanged.
                    val promoValue: String = if ((value.contains(".") && value.contains(","))) {
                        if (value.indexOf(".") < value.indexOf(",")) {
                            value.replace(".", "")
                        } else value.replace(",", "")
                    } else value
                    splittedValues.add(promoValue.trim { it <= ' ' })

                    // The base price runs from the next "$" to the end of realValues, so it
                    // includes any text after the second price.
                    var baseValue = realValues.substring(realValues.indexOf("$"))

                    // For a base of "$2.345,67" the dot comes first and is removed, giving
                    // "$2345,67".
                    baseValue = if ((baseValue.contains(".") && baseValue.contains(","))) {
                        if (baseValue.indexOf(".") < baseValue.indexOf(",")) {
                            baseValue.replace(".", "")
                        } else baseValue.replace(",", "")
                    } else baseValue
                    splittedValues.add(baseValue.trim { it <= ' ' })

                }
                // When no marker matched, only the discount was added, so the list then has a
                // single entry.
                return splittedValues
            } catch (e: Exception) {
                // Logs the exception's toString under the app's tag, after which the method falls
                // through to the null return.
                Log.e("SalesforSteam", e.toString())
            }
            // Reached only through the catch, because the try always ends by returning the list.
            return null
        }
}
