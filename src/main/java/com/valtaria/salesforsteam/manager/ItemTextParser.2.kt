package com.valtaria.salesforsteam.manager

import Z4.a_2

import android.util.Log

import e5.b_2

/**
 * Text helpers for item data: splitting a price text into discount and price parts, cleaning a
 * string through a_2, and rewriting image links.
 */
class ItemTextParser {

    // Splits a price text into the part up to the percent sign and the price parts that follow it.
    private fun splitPriceText(priceText: String): ArrayList<String>? {
        // The result holds the percent part first, then the price parts. Any exception is logged
        // and returns null, including a substring call that fails because an expected symbol or a
        // second occurrence of it is missing.
        return try {
            val list = ArrayList<String>()
            var priceText2 = priceText
            // Counts the '%' characters. With more than one, everything up to and including the
            // first '%' is dropped, so "-10% -50% $9.99 $4.99" is parsed from "-50% $9.99 $4.99".
            if (priceText.replace("[^%]".toRegex(), "").length > 1) {
                priceText2 =
                    priceText.substring(priceText.indexOf("%") + 1).trim { it <= ' ' }
            }
            // The first entry is the text up to and including the first '%'. With no '%', indexOf
            // gives -1, so this entry is empty and the whole text becomes the price part.
            list.add(
                priceText2.substring(0, priceText2.indexOf("%") + 1)
                    .trim { it <= ' ' })
            // The price part still starts with the space that followed the '%'. The prefix
            // branches below rely on that single leading character.
            val substring = priceText2.substring(priceText2.indexOf("%") + 1)
            // Remaining text that the dollar handling below works on
            var rest = substring
            // Branch order matters because only the first token found is handled. Longer tokens
            // such as "R$" and "Rp" come before the bare "R" branch, so they take those texts
            // first.
            if (substring.contains("R$")) {
                // Skips the leading space and the two-character symbol, so the next "R$" in rest
                // is the second price's. For " R$ 10,00 R$ 5,00" the entries are "R$ 10,00" and
                // "R$ 5,00".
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
                // Removing "COL" and trimming leaves "$" at index 0, so rest starts after it. For
                // " COL$ 1.000 COL$ 500" the entries are "$ 1.000" and "$ 500".
                val replace = substring.replace("COL", "").trim { it <= ' ' }
                rest = replace.substring(1)
                list.add(
                    (replace.substring(
                        0,
                        replace.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("S/.")) {
                // Here the amount and symbol have no separating space, so the split is at the
                // first space. Rest keeps the whole price part when there is no leading space.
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
                // Dots are removed from both entries as well, so "$ 1.500" becomes "$ 1500".
                val replace2 = substring.replace("ARS", "").trim { it <= ' ' }
                rest = replace2.substring(1)
                list.add(
                    (replace2.substring(
                        0,
                        replace2.indexOf("$") + 1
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
                // The same pattern as "R$": skip one leading character plus the two-character
                // symbol.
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
                // "HK" is removed, leaving "$"-prefixed prices. Commas are then removed, so "$
                // 1,200" becomes "$ 1200".
                val replace3 = substring.replace("HK", "").trim { it <= ' ' }
                rest = replace3.substring(1)
                list.add(
                    (replace3.substring(
                        0,
                        replace3.indexOf("$") + 1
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
                // Skips four characters, the leading space plus "NT$", and keeps "NT$" on both
                // entries.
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
                val replace4 = substring.replace("Mex", "").trim { it <= ' ' }
                rest = replace4.substring(1)
                list.add(
                    (replace4.substring(
                        0,
                        replace4.indexOf("$") + 1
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
                val replace5 = substring.replace("CDN", "").trim { it <= ' ' }
                rest = replace5.substring(1)
                list.add(
                    (replace5.substring(
                        0,
                        replace5.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("CLP")) {
                // Only "CL" is removed, so each price keeps a "P$" prefix. Rest skips those two
                // characters. For " CLP$ 10.000 CLP$ 5.000" the entries are "P$ 10.000" and "P$
                // 5.000".
                val replace6 = substring.replace("CL", "").trim { it <= ' ' }
                rest = replace6.substring(2)
                list.add(
                    (replace6.substring(
                        0,
                        replace6.indexOf("P$") + 2
                    ) + rest.substring(
                        0,
                        rest.indexOf("P$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("P$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("USD")) {
                val replace7 = substring.replace("USD", "").trim { it <= ' ' }
                rest = replace7.substring(1)
                list.add(
                    (replace7.substring(
                        0,
                        replace7.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("NZ")) {
                val replace8 = substring.replace("NZ", "").trim { it <= ' ' }
                rest = replace8.substring(1)
                list.add(
                    (replace8.substring(
                        0,
                        replace8.indexOf("$") + 1
                    ) + rest.substring(
                        0,
                        rest.indexOf("$")
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("$"))
                        .trim { it <= ' ' })
            } else if (substring.contains("€")) {
                // The symbol follows the amount, so the first entry ends at the first "€". For
                // "10,00€ 5,00€" the entries are "10,00€" and "5,00€".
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
                // The symbol is a suffix. The first entry runs to the end of the first "kr", and
                // the second is everything after it, including its own "kr".
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("kr") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("kr") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("KD")) {
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("KD") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("KD") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("TL")) {
                // Split after the first "TL". Both halves also pass through stripCurrencyCode
                // before trimming.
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
                // Drops one leading space so the symbol sits at index 0 and rest starts right
                // after it. For " £10.00 £5.00" the entries are "£10.00" and "£5.00".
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
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                // "$U" is two characters, so two are skipped. Dots are removed from both entries.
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
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("QR") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("QR") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("SR")) {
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
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                // Commas are removed, so "¥1,200" becomes "¥1200".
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
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("zł") + 2
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("zł") + 2)
                        .trim { it <= ' ' })
            } else if (substring.contains("₹")) {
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
                // The branch is selected on "руб", but the split is at "руб." with its dot, four
                // characters long.
                list.add(
                    (rest.substring(
                        0,
                        rest.indexOf("руб.") + 4
                    )).trim { it <= ' ' })
                list.add(
                    rest.substring(rest.indexOf("руб.") + 4)
                        .trim { it <= ' ' })
            } else if (substring.contains("CHF")) {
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
                list.add(
                    (substring.substring(
                        0,
                        substring.indexOf("AED") + 3
                    )).trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("AED") + 3)
                        .trim { it <= ' ' })
            } else if (substring.contains("₴")) {
                // This split also removes every space inside both entries.
                list.add(
                    substring.substring(0, substring.indexOf("₴") + 1)
                        .replace(" ", "").trim { it <= ' ' })
                list.add(
                    substring.substring(substring.indexOf("₴") + 1)
                        .replace(" ", "").trim { it <= ' ' })
            } else if (substring.contains("₩")) {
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
                var withoutSpace = substring
                if (substring.startsWith(" ")) {
                    withoutSpace = substring.substring(1)
                }
                rest = withoutSpace.substring(1)
                // Any remaining text containing "P" lands here, and commas are removed from both
                // entries.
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
            }
            // Runs after whichever branch ran whenever the price part contains '$'. It works on
            // rest as that branch left it and appends two more entries. For a plain "$" text that
            // matched no branch, rest is the whole price part.
            if (substring.contains("$")) {
                if (rest.startsWith(" ")) {
                    rest = rest.substring(1)
                }
                val substring2 =
                    rest.substring(0, rest.indexOf("$") + 1)
                // Assumes '$' is now the first character of rest. Dropping it lets indexOf find
                // the second price's '$'.
                val substring3 = rest.substring(1)
                // For " $19.99 $9.99" this gives "$19.99 " and, below, "$9.99".
                var substring4 = substring2 + substring3.substring(0, substring3.indexOf("$"))
                // With both separators present, the one that comes first is dropped
                if (substring4.contains(".") && substring4.contains(",")) {
                    substring4 =
                        if (substring4.indexOf(".") < substring4.indexOf(",")) {
                            substring4.replace(".", "")
                        } else {
                            substring4.replace(",", "")
                        }
                }
                list.add(substring4.trim { it <= ' ' })
                var substring5 = substring3.substring(substring3.indexOf("$"))
                // The same separator rule applied to the second price.
                if (substring5.contains(".") && substring5.contains(",")) {
                    substring5 =
                        if (substring5.indexOf(".") < substring5.indexOf(",")) {
                            substring5.replace(".", "")
                        } else {
                            substring5.replace(",", "")
                        }
                }
                list.add(substring5.trim { it <= ' ' })
            }
            list
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            null
        }
    }

    private fun cleanHtml(str: String): String {
        var str2 = str
        // On any exception the input string is returned unchanged.
        try {
            str2 = a_2.a(
                a_2.c(str).s1(), b_2.d()
            )
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
        return str2
    }

    fun upgradeImageLink(link: String): String {
        var link2 = link
        try {
            // Every occurrence of "116x65" is replaced, so ".../capsule_116x65.jpg" becomes
            // ".../capsule_1920x1080.jpg". Empty links and links without that token come back
            // unchanged.
            if (link2.length > 0 && link2.contains("116x65")) {
                link2 = link2.replace("116x65", "1920x1080")
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
        return link2
    }
}
