/*
 * Turns store page HTML into app model objects using string searches with fixed offsets, Jsoup and
 * Gson. GetDailyPromo reads one page into a four-slot Tuple: X is the featured deal, Y the
 * spotlight banners, Z the discounted items from embedded item data, and W the marketing messages.
 * Each part runs in its own try block, so a failure in one is logged and the later parts still
 * fill in. GetImages reads a product page into video and screenshot entries plus a review summary.
 * RemoveCurrency, StripHtmlContent, RemoveBadWords and SplitPromoMoney clean text and split price
 * blocks for GetDailyPromo, and ChangeResolution rewrites a URL on its own. The class has no
 * fields, so no state is kept between calls.
 */
package com.valtaria.salesforsteam.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.valtaria.salesforsteam.helper.InfoHelper;
import com.valtaria.salesforsteam.model.DailyPromo;
import com.valtaria.salesforsteam.model.GameImage;
import com.valtaria.salesforsteam.model.GamePromo;
import com.valtaria.salesforsteam.model.GameReview;
import com.valtaria.salesforsteam.model.Tuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ScrapperManager2 {

    /**
     * Null or empty content gives null. Past that point the Tuple is returned, and any slot may be
     * partly filled or empty when its section finds nothing or throws. order_by picks the order of
     * the Z list: "dc", "pr", or any other non-null value for name order.
     */
    public Tuple<DailyPromo, ArrayList<DailyPromo>,
            ArrayList<GamePromo>, ArrayList<DailyPromo>> GetDailyPromo(String content, String order_by) {
        Tuple<DailyPromo, ArrayList<DailyPromo>,
                ArrayList<GamePromo>, ArrayList<DailyPromo>> result;
        if (content == null) return null;
        try {
            if (content.isEmpty()) return null;
            result = new Tuple<>(new DailyPromo(),
                    new ArrayList<DailyPromo>(),
                    new ArrayList<GamePromo>(),
                    new ArrayList<DailyPromo>());
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
            return null;
        }
        // Section one fills slot X. If neither marker below is present, X gets an empty image
        // string and nothing else.
        try {
            // Each later search runs on the text left by the previous cut, so within the anchor
            // the fields must appear in this order: link, image, discount, original price, final
            // price. A field placed before its predecessor is not found.
            if (content.contains("daily_deal")) {
                String deal = content.substring(content.indexOf("daily_deal"));
                // The deal is limited to the text from the marker to the first closing anchor tag,
                // so no field is read from beyond it.
                deal = deal.substring(0, deal.indexOf("</a>"));
                if (deal.contains("href=")) {
                    deal = deal.substring(deal.indexOf("href="));
                    // Offset 6 skips href= and its opening quote, and the value runs to the first
                    // quote followed by a bracket.
                    result.getX().setLink(deal.substring(6, deal.indexOf("\">")));
                    // Links longer than 200 characters become null, and no game code is derived
                    // from them.
                    if (result.getX().getLink().length() > 200)
                        result.getX().setLink(null);
                    if (result.getX().getLink() != null) {
                        String str = result.getX().getLink();
                        // The game code is the first number enclosed in slashes. For example, a
                        // link ending in /app/440/Some_Game/ matches /440/, which gives 440. With
                        // no such number the code is set to null.
                        String pattern = "\\/[\\d]+\\/";
                        Pattern r = Pattern.compile(pattern);
                        Matcher m = r.matcher(str);
                        if (m.find()) {
                            str = m.toMatchResult().group();
                            result.getX().setGameCode(str.replaceAll("/", ""));
                        } else
                            result.getX().setGameCode(null);
                    }
                }
                if (deal.contains("<img src=")) {
                    deal = deal.substring(deal.indexOf("<img src="));
                    // Offset 10 skips the img tag opening up to and including the quote of its src
                    // attribute.
                    result.getX().setImagem(deal.substring(10, deal.indexOf("\">")));
                    if (result.getX().getImagem().length() > 100)
                        result.getX().setImagem(null);
                }
                if (deal.contains("discount_pct")) {
                    deal = deal.substring(deal.indexOf("discount_pct"));
                    // Offset 14 is the length of discount_pct plus the quote and bracket that
                    // close the attribute, so the value is the inner text up to </div>.
                    result.getX().setDiscount(deal.substring(14, deal.indexOf("</div>")));
                    if (result.getX().getDiscount().length() > 100)
                        result.getX().setDiscount(null);
                }
                if (deal.contains("discount_original_price")) {
                    deal = deal.substring(deal.indexOf("discount_original_price"));
                    // Offset 25 is the 23 characters of discount_original_price plus the closing
                    // quote and bracket. The currency code is then removed.
                    result.getX().setOriginal(deal.substring(25, deal.indexOf("</div>")));
                    if (result.getX().getOriginal().length() > 100)
                        result.getX().setOriginal(null);
                    else
                        result.getX().setOriginal(RemoveCurrency(result.getX().getOriginal()));
                }
                if (deal.contains("discount_final_price")) {
                    deal = deal.substring(deal.indexOf("discount_final_price"));
                    // The final price tag may carry further attributes, so the cursor jumps to the
                    // tag's closing bracket and reads from the character after it.
                    deal = deal.substring(deal.indexOf(">"));
                    result.getX().setPromo(deal.substring(1, deal.indexOf("</div>")));
                    if (result.getX().getPromo().length() > 100)
                        result.getX().setPromo(null);
                    else
                        result.getX().setPromo(RemoveCurrency(result.getX().getPromo()));
                }
            }
            else if (content.contains("data-ds-appid=")) {
                // block holds the page from the current item marker onward, and open is the slice
                // of it used to read one item.
                String block = content.substring(content.indexOf("data-ds-appid="));
                boolean isFirstGame = false;
                // walk the app blocks until the first one with a discount is found
                while (!isFirstGame) {
                    String open = block.substring(0, block.indexOf("</a>"));
                    // A spotlight item keeps its discount outside the anchor, so the whole
                    // remaining block is searched instead of the anchor alone.
                    if (open.contains("spotlight_img") && block.contains("discount_block_spotlight"))
                        open = block;
                    if (open.contains("href=")) {
                        open = open.substring(open.indexOf("href="));
                        result.getX().setLink(open.substring(6, open.indexOf("\">")));
                        // This path caps links at 100 characters rather than 200.
                        if (result.getX().getLink().length() > 100)
                            result.getX().setLink(null);
                        if (result.getX().getLink() != null) {
                            String str = result.getX().getLink();
                            // The code is the path segment after app/, for example
                            // .../app/570/Name/ gives 570.
                            str = str.substring(str.indexOf("app/") + 4);
                            result.getX().setGameCode(str.substring(0, str.indexOf("/")));
                        }
                    }
                    if (open.contains("data-src-maincap=")) {
                        open = open.substring(open.indexOf("data-src-maincap="));
                        // Offset 18 skips data-src-maincap= and its quote. The end stops one
                        // character before the first space, which drops the closing quote. The
                        // capsule size token in the URL is then swapped for the header size.
                        result.getX().setImagem(open.substring(18, open.indexOf(" ") - 1));
                        result.getX().setImagem(result.getX().getImagem().
                                replace("capsule_616x353", "header_292x136"));
                        if (result.getX().getImagem().length() > 200)
                            result.getX().setImagem(null);
                    } else {
                        // Without a main capsule attribute, the header URL is built from the game
                        // code, which is still null if no link was read.
                        result.getX().setImagem(String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/header_292x136.jpg",
                                result.getX().getGameCode()));
                    }
                    if (open.contains("discount_pct")) {
                        open = open.substring(open.indexOf("discount_pct"));
                        result.getX().setDiscount(open.substring(14, open.indexOf("</div>")));
                        if (result.getX().getDiscount().length() > 100)
                            result.getX().setDiscount(null);
                        // Only an item with discount_pct ends the loop. Any other item advances
                        // the cursor to the next marker.
                        isFirstGame = true;
                    } else {
                        // Dropping five characters moves past the current marker, so indexOf finds
                        // the next one. If none remains, indexOf gives -1, substring throws, and
                        // the catch below ends the search with the fields read so far.
                        block = block.substring(5);
                        block = block.substring(block.indexOf("data-ds-appid="));
                    }
                    // The original and final prices are read on every pass, including passes for
                    // items that had no discount.
                    if (open.contains("discount_original_price")) {
                        open = open.substring(open.indexOf("discount_original_price"));
                        result.getX().setOriginal(open.substring(25, open.indexOf("</div>")));
                        if (result.getX().getOriginal().length() > 100)
                            result.getX().setOriginal(null);
                        else
                            result.getX().setOriginal(RemoveCurrency(result.getX().getOriginal()));
                    }
                    if (open.contains("discount_final_price")) {
                        open = open.substring(open.indexOf("discount_final_price"));
                        open = open.substring(open.indexOf(">"));
                        result.getX().setPromo(open.substring(1, open.indexOf("</div>")));
                        if (result.getX().getPromo().length() > 100)
                            result.getX().setPromo(null);
                        else
                            result.getX().setPromo(RemoveCurrency(result.getX().getPromo()));
                    }
                }
            } else
                result.getX().setImagem("");
        } catch (Exception e) {
            // An error here is logged, and the method goes on to the next section, keeping
            // whatever X fields were already set.
            try {
                Log.e("SalesforSteam", e.toString());
            } catch (Exception e1) {
                Log.e("SalesforSteam", e1.toString());
                return null;
            }
        }
        try {
            // Section two fills slot Z from the item data passed to the footer script call.
            if (content.contains("footer_content")) {
                String footer = content.substring(content.indexOf("footer_content"));
                if (footer.contains("GStoreItemData.AddStoreItemData")) {
                    // Only the first call after footer_content is read. 32 is the 31-character
                    // call name plus one, which skips the character that follows the name.
                    footer = footer.substring(footer.indexOf("GStoreItemData.AddStoreItemData") + 32);
                    // The payload runs from the first { to the first ); after the call. Jsoup
                    // text() turns it into plain text, dropping tags and decoding entities.
                    String body = Jsoup.parse(footer.
                            substring(footer.indexOf("{"), footer.indexOf(");"))
                    ).text();
                    body = body.
                            replace("\t", "").
                            replace("\r", "").
                            replace("\n", "").
                            replace("\\/", "/");
                    // Wrapping the payload in brackets lets the comma-separated objects be read as
                    // one JSON array. The listed phrases are removed before parsing.
                    body = RemoveBadWords("[" + body + "]");
                    Gson gson = new Gson();
                    JsonArray arr = gson.fromJson(body, JsonArray.class);
                    if (arr.size() > 0) {
                        for (int x = 0; x < arr.size(); x++) {
                            if (arr.get(x).isJsonNull()) continue;
                            // Gson turns nested objects into LinkedTreeMap and arrays into
                            // ArrayList, and the casts below depend on those types.
                            Map map = gson.fromJson((JsonObject) arr.get(x), new HashMap().getClass());
                            Set<String> keySet = map.keySet();
                            // keyList and mapList come from the same map, and index y in one is
                            // taken as the partner of index y in the other. This is how a value's
                            // key becomes the item code.
                            List<String> keyList = new ArrayList<String>();
                            keyList.addAll(keySet);

                            Collection<Object> values = map.values();
                            List<Object> mapList = new ArrayList<Object>(values);
                            for (int y = 0; y < mapList.size(); y++) {
                                // is_empty stays false when the value is not a list, so an item
                                // map holding "discount" is read directly and other map values go
                                // to the nested branch below. Empty lists were already skipped.
                                boolean is_empty = false;
                                // A value that is not a list makes this cast throw, and the empty
                                // catch lets it fall through to the map checks.
                                try {
                                    // empty array values carry no items
                                    if (((ArrayList) mapList.get(y)).size() == 0)
                                        continue;
                                    is_empty = false;
                                } catch (Exception e) {
                                }
                                if (((LinkedTreeMap) mapList.get(y)).containsKey("discount") && !is_empty) {
                                    Map appItems = (LinkedTreeMap) mapList.get(y);
                                    // Each item starts as type APPS with a capsule image built
                                    // from its code.
                                    GamePromo gmp = new GamePromo();
                                    gmp.setCode(keyList.get(y).toString());
                                    gmp.setName((String) appItems.get("name"));
                                    gmp.setDiscount(true);
                                    gmp.setType(InfoHelper.TypeGame.APPS);
                                    gmp.setImage(String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg",
                                            gmp.getCode()));
                                    // main_capsule is consulted only when the header key is
                                    // absent. A sub or bundle path in that URL switches the type
                                    // and uses the URL as the image, while any other URL leaves
                                    // the defaults.
                                    if (appItems.containsKey("header")) {
                                        if (((String) appItems.get("header")).contains("steam/sub")) {
                                            gmp.setType(InfoHelper.TypeGame.SUBS);
                                            gmp.setImage((String) appItems.get("header"));
                                        } else if (((String) appItems.get("header")).contains("steam/bundle")) {
                                            gmp.setType(InfoHelper.TypeGame.BUNDLE);
                                            gmp.setImage((String) appItems.get("header"));
                                        }
                                    } else if (appItems.containsKey("main_capsule")) {
                                        if (((String) appItems.get("main_capsule")).contains("steam/sub")) {
                                            gmp.setType(InfoHelper.TypeGame.SUBS);
                                            gmp.setImage((String) appItems.get("main_capsule"));
                                        } else if (((String) appItems.get("main_capsule")).contains("steam/bundle")) {
                                            gmp.setType(InfoHelper.TypeGame.BUNDLE);
                                            gmp.setImage((String) appItems.get("main_capsule"));
                                        }
                                    }
                                    // The discount block is reduced to text such as -75% $19.99
                                    // $4.99, which SplitPromoMoney turns into [-75%, $19.99,
                                    // $4.99].
                                    gmp.setDiscount_block(StripHtmlContent((String)appItems.get("discount_block")));
                                    gmp.setPrices(SplitPromoMoney(gmp.getDiscount_block()));
                                    // Items whose split yields fewer than three parts are not
                                    // added to Z.
                                    if (gmp.getPrices() != null && gmp.getPrices().size() > 2) {
                                        // Commas become dots and the first signed decimal number
                                        // is taken, so R$ 12,49 gives 12.49. With no number,
                                        // priceCompare keeps its default.
                                        String prc = gmp.getPrices().get(2).replace(",", ".");
                                        String pattern = "[+-]?([0-9]*[.])?[0-9]+";
                                        Pattern r = Pattern.compile(pattern);
                                        Matcher m = r.matcher(prc);
                                        if (m.find())
                                            gmp.setPriceCompare(Double.parseDouble(m.group(0)));
                                        if (appItems.containsKey("os_windows"))
                                            gmp.setOs_windows((Boolean)appItems.get("os_windows"));
                                        if (appItems.containsKey("os_macos"))
                                            gmp.setOs_macos((Boolean)appItems.get("os_macos"));
                                        if (appItems.containsKey("os_linux"))
                                            gmp.setOs_linux((Boolean)appItems.get("os_linux"));
                                        result.getZ().add(gmp);
                                    }
                                } else {
                                    try {
                                        // A value without a discount key is read as a map of item
                                        // maps, for example {"10": {...}, "20": {...}}. A value of
                                        // any other shape makes a cast throw, which is logged here
                                        // and skips only that value.
                                        LinkedTreeMap topList = (LinkedTreeMap) mapList.get(y);
                                        Set<String> topKeys = topList.keySet();
                                        List<String> topKeyList = new ArrayList<String>();
                                        topKeyList.addAll(topKeys);
                                        Iterator it2 = topList.entrySet().iterator();
                                        // z counts entries in the same insertion order as
                                        // topKeyList, so topKeyList.get(z) is the key of the
                                        // current entry.
                                        int z = 0;
                                        while (it2.hasNext()) {
                                            Object trg = ((Map.Entry) it2.next()).getValue();
                                            // An entry value that is not a map throws here, which
                                            // ends the rest of this group.
                                            Map subList = (LinkedTreeMap) trg;
                                            if (subList.containsKey("discount")) {
                                                Map appItems = subList;
                                                GamePromo gmp = new GamePromo();
                                                gmp.setCode(topKeyList.get(z).toString());
                                                gmp.setName((String) appItems.get("name"));
                                                gmp.setDiscount(true);
                                                gmp.setType(InfoHelper.TypeGame.APPS);
                                                gmp.setImage(String.format("http://cdn.akamai.steamstatic.com/steam/apps/%s/capsule_184x69.jpg",
                                                        gmp.getCode()));
                                                if (appItems.containsKey("header")) {
                                                    if (((String) appItems.get("header")).contains("steam/sub")) {
                                                        gmp.setType(InfoHelper.TypeGame.SUBS);
                                                        gmp.setImage((String) appItems.get("header"));
                                                    } else if (((String) appItems.get("header")).contains("steam/bundle")) {
                                                        gmp.setType(InfoHelper.TypeGame.BUNDLE);
                                                        gmp.setImage((String) appItems.get("header"));
                                                    }
                                                } else if (appItems.containsKey("main_capsule")) {
                                                    if (((String) appItems.get("main_capsule")).contains("steam/sub")) {
                                                        gmp.setType(InfoHelper.TypeGame.SUBS);
                                                        gmp.setImage((String) appItems.get("main_capsule"));
                                                    } else if (((String) appItems.get("main_capsule")).contains("steam/bundle")) {
                                                        gmp.setType(InfoHelper.TypeGame.BUNDLE);
                                                        gmp.setImage((String) appItems.get("main_capsule"));
                                                    }
                                                }
                                                gmp.setDiscount_block(StripHtmlContent((String)appItems.get("discount_block")));
                                                gmp.setPrices(SplitPromoMoney(gmp.getDiscount_block()));
                                                if (gmp.getPrices() != null && gmp.getPrices().size() > 2) {
                                                    String prc = gmp.getPrices().get(2).replace(",", ".");
                                                    String pattern = "[+-]?([0-9]*[.])?[0-9]+";
                                                    Pattern r = Pattern.compile(pattern);
                                                    Matcher m = r.matcher(prc);
                                                    if (m.find())
                                                        gmp.setPriceCompare(Double.parseDouble(m.group(0)));

                                                    if (appItems.containsKey("os_windows"))
                                                        gmp.setOs_windows((Boolean)appItems.get("os_windows"));
                                                    if (appItems.containsKey("os_macos"))
                                                        gmp.setOs_macos((Boolean)appItems.get("os_macos"));
                                                    if (appItems.containsKey("os_linux"))
                                                        gmp.setOs_linux((Boolean)appItems.get("os_linux"));
                                                    result.getZ().add(gmp);
                                                }
                                            }
                                            // z advances for every entry, discounted or not, so it
                                            // stays aligned with topKeyList.
                                            z++;
                                        }
                                    } catch (Exception e) {
                                        Log.e("SalesforSteam", e.toString());
                                    }
                                }
                            }
                        }
                        // Sorting runs only when the array had elements. A null order_by throws at
                        // the switch, and the section catch leaves Z unsorted.
                        switch (order_by) {
                            default:
                                // The default order is by name, ascending and case-sensitive, as
                                // String.compareTo gives.
                                Collections.sort(result.getZ(), new Comparator<GamePromo>() {
                                    @Override
                                    public int compare(GamePromo g1, GamePromo g2) {
                                        return g1.getName().compareTo(g2.getName());
                                    }
                                });
                                break;
                            // "dc" sorts from the largest discount number to the smallest. The "0"
                            // prefix lets a value with no digits count as 0, so "-75%" gives 75
                            // and "" gives 0.
                            case "dc":
                                Collections.sort(result.getZ(), new Comparator<GamePromo>() {
                                    @Override
                                    public int compare(GamePromo g1, GamePromo g2) {
                                        // Discounts are compared by the digits of their
                                        // percentage in reverse order, so "-75%" sorts before "-9%".
                                        return Integer.compare(Integer.parseInt("0" + g2.getPrices().get(0).replaceAll("[^0-9]", "")),
                                                Integer.parseInt("0" + g1.getPrices().get(0).replaceAll("[^0-9]", "")));
                                    }
                                });
                                break;
                            // "pr" sorts by priceCompare, lowest first. Equal prices keep their
                            // relative order, since Collections.sort is stable.
                            case "pr":
                                Collections.sort(result.getZ(), new Comparator<GamePromo>() {
                                    @Override
                                    public int compare(GamePromo g1, GamePromo g2) {
                                        return g1.getPriceCompare() < g2.getPriceCompare()
                                                ? -1
                                                : g1.getPriceCompare() > g2.getPriceCompare()
                                                ? 1
                                                : 0;
                                    }
                                });
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
        }
        try {
            // Section three fills slot Y with one entry per element of class home_area_spotlight,
            // parsed with Jsoup from the whole page.
            if (content.contains("spotlight_")) {
                Document document = Jsoup.parse(content);
                Elements bannerBlocks = document.getElementsByClass("home_area_spotlight");
                for (Element block : bannerBlocks) {
                    // Each banner's HTML is cut forward after every field, so later fields must
                    // follow earlier ones.
                    String body = block.html();
                    DailyPromo book = new DailyPromo();
                    if (body.contains("a href=")) {
                        body = body.substring(body.indexOf("a href="));
                        // Offset 8 skips a href= and its quote. Links longer than 100 characters
                        // become null.
                        book.setLink(body.substring(8, body.indexOf("\">")));
                        if (book.getLink().length() > 100)
                            book.setLink(null);
                    }
                    if (body.contains("background-image")) {
                        // The image is the text between the first ( and ) after background-image,
                        // so background-image: url(pic.jpg) gives pic.jpg. Images longer than 200
                        // characters become null.
                        body = body.substring(body.indexOf("background-image"));
                        body = body.substring(body.indexOf("("));
                        book.setImagem(body.substring(1, body.indexOf(")")));
                        if (book.getImagem().length() > 200)
                            book.setImagem(null);
                    } else {
                        // Without a background image, the first img tag is read. If there is none,
                        // indexOf gives -1, substring throws, and the catch ends this section,
                        // keeping the banners already added.
                        body = body.substring(body.indexOf("<img src="));
                        book.setImagem(body.substring(10, body.indexOf("\" alt")));
                        if (body.contains("spotlight_body")) {
                            body = body.substring(body.indexOf("spotlight_body"));
                            // Offset 16 skips spotlight_body plus its quote and bracket. A title
                            // that holds the price markup is cleared before the HTML is stripped.
                            book.setTitle(body.substring(16, body.indexOf("</div>")));
                            if (book.getTitle().contains("potlight_price price"))
                                book.setTitle("");
                            book.setTitle(StripHtmlContent(book.getTitle()));
                        }
                    }
                    // Every banner is added, even one whose link or image was not found.
                    result.getY().add(book);
                }
            }
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
        }
        try {
            // Section four fills slot W from the message array that follows rgMarketingMessages.
            if (content.contains("rgMarketingMessages")) {
                String messages = content.substring(content.indexOf("rgMarketingMessages"));
                // The slice runs from the first [ to the first ] after the marker, keeping both
                // brackets.
                String body = Jsoup.parse(messages.substring(messages.indexOf("["), messages.indexOf("]") + 1)).text();
                body = body.replace("\t", "").replace("\r", "").replace("\n", "").replace("\\/", "/");
                Gson gson = new Gson();
                JsonArray arr = gson.fromJson(body, JsonArray.class);
                if (arr.size() > 0) {
                    for (int x = 0; x < arr.size(); x++) {
                        if (arr.get(x).isJsonNull()) continue;
                        // Each object is read as a LinkedTreeMap, so its entries keep the JSON
                        // order.
                        Map map = gson.fromJson((JsonObject) arr.get(x), new LinkedTreeMap().getClass());
                        // Only entries with an appid are used. A missing url, image or title makes
                        // toString throw, and the section catch stops the loop, keeping the
                        // entries already added.
                        if (map.containsKey("appid")) {
                            DailyPromo book = new DailyPromo();
                            book.setLink(map.get("url").toString());
                            book.setImagem(map.get("image").toString());
                            book.setTitle(map.get("title").toString());
                            result.getW().add(book);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
        }
        return result;
    }

    /**
     * Returns null when the link of daily is empty, when html is empty, when the page has no
     * screenshot strip items, or when the video or screenshot scan throws. Otherwise X holds video
     * entries first and then screenshots, Y the review summary, Z an empty string and W null.
     * daily is used only for the link check.
     */
    public Tuple<ArrayList<GameImage>, GameReview, String, Object> GetImages(DailyPromo daily, String html) {
        Tuple<ArrayList<GameImage>, GameReview, String, Object> result;
        try {
            if (TextUtils.isEmpty(daily.getLink()))
                return null;
            result = new Tuple<>(new ArrayList<GameImage>(), new GameReview(), "", null);
            String response = html;
            if (TextUtils.isEmpty(response))
                return null;
            // Videos are read only when screenshots also exist, because the method requires the
            // screenshot marker.
            if (response.contains("highlight_strip_item highlight_strip_screenshot")) {
                if (response.contains("highlight_strip_item highlight_strip_movie")) {
                    // Two cursors move in step, response over the strip thumbnails and resp2 over
                    // the player items, so the nth thumbnail is paired with the nth mp4 source. A
                    // page with movie strip items but no player item makes the resp2 substring
                    // throw, and the method returns null.
                    response = response.substring(response.indexOf("highlight_strip_item highlight_strip_movie"));
                    String resp2 = html.substring(html.indexOf("highlight_player_item highlight_movie"));
                    while (response.contains("highlight_strip_item highlight_strip_movie")) {
                        try {
                            response = response.substring(response.indexOf("src=\""));
                            // The thumbnail URL starts after src= and its quote (5 characters) and
                            // stops five characters before the closing quote and bracket.
                            String img = response.substring(5, response.indexOf("\">") - 5);
                            // When the player text holds no further mp4 source, the video scan
                            // stops.
                            if (resp2.contains("data-mp4-source=")) {
                                resp2 = resp2.substring(resp2.indexOf("data-mp4-source=\""));
                                // Offset 17 skips data-mp4-source= and its quote. The video URL
                                // ends 19 characters before the hd source attribute.
                                String vid = resp2.substring(17, resp2.indexOf("data-mp4-hd-source") - 19);
                                GameImage vidObj = new GameImage();
                                vidObj.setImagem(img);
                                vidObj.setVid(true);
                                vidObj.setVideo(vid);
                                result.getX().add(vidObj);
                                // response starts at the src attribute here, so indexOf is 0 and
                                // the cursor moves 10 characters past it, letting the next search
                                // find the following item. resp2 moves past its own attribute in
                                // the same way.
                                response = response.substring(response.indexOf("src=\"") + 10);
                                resp2 = resp2.substring(resp2.indexOf("data-mp4-source=\"") + 17);
                            } else
                                break;
                        } catch (Exception e) {
                            Log.e("SalesforSteam", e.toString());
                            // The failed item is skipped on both cursors, as on success.
                            response = response.substring(response.indexOf("src=\"") + 10);
                            resp2 = resp2.substring(resp2.indexOf("data-mp4-source=\"") + 17);
                        }
                    }
                }
                // The screenshot scan restarts from the first screenshot item in the full page. It
                // has no inner catch, so any error here makes the whole call return null.
                response = html.substring(html.indexOf("highlight_strip_item highlight_strip_screenshot"));
                // Each pass takes the URL after the next src attribute, and the loop ends once no
                // screenshot marker remains after the cursor.
                while (response.contains("highlight_strip_item highlight_strip_screenshot")) {
                    response = response.substring(response.indexOf("src=\""));
                    String img = response.substring(5, response.indexOf("\">") - 5);
                    GameImage imgObj = new GameImage();
                    imgObj.setImagem(img);
                    result.getX().add(imgObj);
                    response = response.substring(response.indexOf("src=\"") + 10);
                }
                // A failure in the review summary is logged, and the images already found are
                // still returned.
                if (html.contains("class=\"user_reviews_summary_bar"))
                    try {
                        response = html.substring(html.indexOf("class=\"user_reviews_summary_bar"));
                        // Offset 14 skips class="title">, and the title runs to the next </div>.
                        String body = response.substring(response.indexOf("class=\"title\">") + 14);
                        result.getY().setTitle(body.substring(0, body.indexOf("</div>")));
                        // Status defaults to Negative and changes only when the 50 characters
                        // after the first game_review_summary name a mixed or positive class. If
                        // fewer than 50 characters remain, the substring throws and the catch
                        // keeps the title and the Negative status.
                        result.getY().setStatus(GameReview.StatusType.Negative);
                        if (body.contains("game_review_summary")) {
                            String body1 = body.substring(body.indexOf("game_review_summary"),
                                    body.indexOf("game_review_summary") + 50);
                            if (body1.contains("game_review_summary mixed"))
                                result.getY().setStatus(GameReview.StatusType.Mixed);
                            if (body1.contains("game_review_summary positive"))
                                result.getY().setStatus(GameReview.StatusType.Positive);
                        }
                        body = body.substring(body.indexOf("data-tooltip-html=\""));
                        // Offset 19 skips data-tooltip-html= and its quote, and the message runs
                        // to the next quote followed by a bracket.
                        result.getY().setMessage(body.substring(19, body.indexOf("\">")));
                    } catch (Exception e) {
                        Log.e("SalesforSteam", e.toString());
                    }
            } else
                return null;
            return result;
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
            return null;
        }
    }

    /**
     * Strips a currency code from a price string, so CDN$ 19.99 gives $ 19.99. Null and empty
     * input are returned as they are.
     */
    private String RemoveCurrency(String raw) {
        try {
            if (raw == null || raw.isEmpty())
                return raw;
            // each check looks at the original text; the last match wins
            String str = raw;
            if (raw.contains("USD"))
                str = raw.replace("USD", "");
            if (raw.contains("CDN"))
                str = raw.replace("CDN", "");
            if (raw.contains("CL"))
                str = raw.replace("CL", "");
            if (raw.contains("COL"))
                str = raw.replace("COL", "");
            if (raw.contains("HK"))
                str = raw.replace("HK", "");
            if (raw.contains("Mex"))
                str = raw.replace("Mex", "");
            if (raw.contains("ARS"))
                str = raw.replace("ARS", "");
            // TL is swapped for the escaped sign instead of being removed. Because only the last
            // match applies, CLP$ 1.000 matches CL and gives P$ 1.000.
            if (raw.contains("TL"))
                str = raw.replace("TL", "\u20ba");
            return str;
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
        }
        return raw;
    }

    /**
     * Rewrites the 116x65 size token in a URL to 1920x1080, so ss_1.116x65.jpg becomes
     * ss_1.1920x1080.jpg. A URL without the token, or an empty one, comes back unchanged, and a
     * null source is logged and returned as null.
     */
    public String ChangeResolution(String source) {
        try {
            if (!source.isEmpty() && source.contains("116x65"))
                source = source.replace("116x65", "1920x1080");
            return source;
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
            return source;
        }
    }

    /**
     * Returns the plain text of an HTML fragment through Jsoup, which drops tags and decodes
     * entities. If parsing throws, the input is returned unchanged.
     */
    private String StripHtmlContent(String html) {
        String str = html;
        try {
            return Jsoup.parse(str).text();
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
            return str;
        }
    }
    /**
     * Deletes every occurrence of each listed quoted phrase, quotes included. replaceAll reads
     * each phrase as a regex, but none holds a metacharacter, so each matches literally. On an
     * error, the text as changed so far is returned.
     */
    private String RemoveBadWords(String target) {
        String str = target;
        List<String> words = Arrays.asList("\"1-Shot Demo\"", "\"Legendary Town Building Set\"", "\"Totori\"",
                "\"Meruru\"", "\"Kurken Island Jam - packed Pass\"", "\"Kurken Island Jam-packed Pass\"");
        try {
            for(String wrd:words)
                str = str.replaceAll(wrd, "");

        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
        }
        return str;
    }
    /**
     * Splits a stripped discount block into [discount, original price, final price], so -75%
     * $19.99 $4.99 gives [-75%, $19.99, $4.99]. Branches are tried in order and the first currency
     * found wins, so R$ 5 R$ 2 takes the R$ branch, not the plain $ one. When no branch matches,
     * the list holds only the discount. On any exception, including a null source, null is
     * returned.
     */
    private ArrayList<String> SplitPromoMoney(String source) {
        ArrayList<String> result;
        String str = source;
        try {
            result = new ArrayList<>();
            // With more than one percent sign, the text through the first one is dropped, so the
            // later percentage becomes the discount. With no percent sign, the discount is empty
            // and the whole text goes on to the price split.
            if(str.replaceAll("[^%]","").length() > 1)
                str = str.substring(str.indexOf("%") + 1).trim();
            result.add(str.substring(0, str.indexOf("%") + 1).trim());
            str = str.substring(str.indexOf("%") + 1);
            if(str.contains("R$")) {
                // The fixed skip of 3 assumes one leading space before the two-character marker.
                // For example, " R$ 19,99 R$ 4,99" gives R$ 19,99 and R$ 4,99.
                String ser1 = str.substring(0, str.indexOf("R$") + 2);
                str = str.substring(3);
                String ser2 = str.substring(0, str.indexOf("R$"));
                result.add((ser1 + ser2).trim());
                result.add(str.substring(str.indexOf("R$") + 0).trim());
            } else if(str.contains("A$")) {
                String ser1 = str.substring(0, str.indexOf("A$") + 2);
                str = str.substring(3);
                String ser2 = str.substring(0, str.indexOf("A$"));
                result.add((ser1 + ser2).trim());
                result.add(str.substring(str.indexOf("A$") + 0).trim());
            } else if(str.contains("COL")) {
                // Code branches remove the code and keep the $ sign. For example, " COL$ 9.000
                // COL$ 4.500" becomes "$ 9.000  $ 4.500", which then splits into $ 9.000 and $
                // 4.500.
                String ser1 = str.replace("COL", "").trim();
                String ser2 = ser1.substring(0, ser1.indexOf("$") +1);
                ser1 = ser1.substring(1);
                result.add((ser2 + ser1.substring(0, ser1.indexOf("$"))).trim());
                result.add(ser1.substring(ser1.indexOf("$")).trim());
            } else if(str.contains("ARS")) {
                String ser1 = str.replace("ARS", "").trim();
                String ser2 = ser1.substring(0, ser1.indexOf("$") +1);
                ser1 = ser1.substring(1);
                result.add((ser2 + ser1.substring(0, ser1.indexOf("$"))).trim());
                result.add(ser1.substring(ser1.indexOf("$")).trim());
            } else if(str.contains("S$")) {
                String ser1 = str.substring(0, str.indexOf("S$") + 2);
                str = str.substring(3);
                String ser2 = str.substring(0, str.indexOf("S$"));
                result.add((ser1 + ser2).trim());
                result.add(str.substring(str.indexOf("S$") + 0).trim());
            } else if(str.contains("HK")) {
                String ser1 = str.replace("HK", "").trim();
                String ser2 = ser1.substring(0, ser1.indexOf("$") +1);
                ser1 = ser1.substring(1);
                result.add((ser2 + ser1.substring(0, ser1.indexOf("$"))).trim());
                result.add(ser1.substring(ser1.indexOf("$")).trim());
            } else if(str.contains("NT$")) {
                // NT$ is located by index rather than by a fixed skip, so no leading space is
                // needed. The CHF branch works the same way.
                String ser1 = str.substring(0, str.indexOf("NT$") + 3);
                str = str.substring(str.indexOf("NT$") + 3);
                String ser2 = str.substring(0, str.indexOf("NT$"));
                result.add((ser1 + ser2).trim());
                result.add(str.substring(str.indexOf("NT$") + 0).trim());
            } else if(str.contains("Mex")) {
                String ser1 = str.replace("Mex", "").trim();
                String ser2 = ser1.substring(0, ser1.indexOf("$") +1);
                ser1 = ser1.substring(1);
                result.add((ser2 + ser1.substring(0, ser1.indexOf("$"))).trim());
                result.add(ser1.substring(ser1.indexOf("$")).trim());
            } else if(str.contains("CDN")) {
                String ser1 = str.replace("CDN", "").trim();
                String ser2 = ser1.substring(0, ser1.indexOf("$") +1);
                ser1 = ser1.substring(1);
                result.add((ser2 + ser1.substring(0, ser1.indexOf("$"))).trim());
                result.add(ser1.substring(ser1.indexOf("$")).trim());
            } else if(str.contains("CLP")) {
                // Removing CL leaves P$ as the marker, so " CLP$ 10.000 CLP$ 5.000" gives P$
                // 10.000 and P$ 5.000.
                String ser1 = str.replace("CL", "").trim();
                String ser2 = ser1.substring(0, ser1.indexOf("P$") +2);
                ser1 = ser1.substring(2);
                result.add((ser2 + ser1.substring(0, ser1.indexOf("P$"))).trim());
                result.add(ser1.substring(ser1.indexOf("P$")).trim());
            } else if(str.contains("USD")) {
                String ser1 = str.replace("USD", "").trim();
                String ser2 = ser1.substring(0, ser1.indexOf("$") +1);
                ser1 = ser1.substring(1);
                result.add((ser2 + ser1.substring(0, ser1.indexOf("$"))).trim());
                result.add(ser1.substring(ser1.indexOf("$")).trim());
            } else if(str.contains("$")) {
                // A single leading space is dropped so the symbol sits at index 0. The text
                // between the two symbols then becomes the original price, as in the example
                // above.
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("$") +1);
                str = str.substring(1);
                String ser2 = str.substring(0, str.indexOf("$"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("$")).trim());
            } else if(str.contains("\u20ac")) {
                // The symbol follows the amount here, so the split falls right after its first
                // occurrence, and each part keeps its amount and symbol together.
                result.add(str.substring(0, str.indexOf("\u20ac") +1).trim());
                result.add(str.substring(str.indexOf("\u20ac") + 1).trim());
            } else if(str.contains("kr")) {
                result.add(str.substring(0, str.indexOf("kr") +2).trim());
                result.add(str.substring(str.indexOf("kr") + 2).trim());
            } else if(str.contains("TL")) {
                // Each half also goes through RemoveCurrency, which swaps TL for the escaped sign.
                result.add(RemoveCurrency(str.substring(0, str.indexOf("TL") +2)).trim());
                result.add(RemoveCurrency(str.substring(str.indexOf("TL") + 2)).trim());
            } else if(str.contains("\u00a3")) {
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("\u00a3") +1);
                str = str.substring(1);
                String ser2 = str.substring(0, str.indexOf("\u00a3"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("\u00a3")).trim());
            } else if(str.contains("\u20ab")) {
                result.add(str.substring(0, str.indexOf("\u20ab") +1).trim());
                result.add(str.substring(str.indexOf("\u20ab") + 1).trim());
            } else if(str.contains("\u00a5")) {
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("\u00a5") +1);
                str = str.substring(1);
                String ser2 = str.substring(0, str.indexOf("\u00a5"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("\u00a5")).trim());
            } else if(str.contains("Rp")) {
                String ser1 = str.substring(0, str.indexOf("Rp") + 2);
                str = str.substring(3);
                String ser2 = str.substring(0, str.indexOf("Rp"));
                result.add((ser1 + ser2).trim());
                result.add(str.substring(str.indexOf("Rp") + 0).trim());
            } else if(str.contains("z\u0142")) {
                result.add(str.substring(0, str.indexOf("z\u0142") +2).trim());
                result.add(str.substring(str.indexOf("z\u0142") + 2).trim());
            } else if(str.contains("\u20b9")) {
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("\u20b9") +1);
                str = str.substring(1);
                String ser2 = str.substring(0, str.indexOf("\u20b9"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("\u20b9")).trim());
            } else if(str.contains("R")) {
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("R") +1);
                str = str.substring(1);
                String ser2 = str.substring(0, str.indexOf("R"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("R")).trim());
            } else if(str.contains("RM")) {
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("RM") +2);
                str = str.substring(2);
                String ser2 = str.substring(0, str.indexOf("RM"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("RM")).trim());
            } else if(str.contains("p\u0443\u0431")) {
                // The split point is four characters past the marker followed by a dot, so the dot
                // stays in the first part.
                result.add(str.substring(0, str.indexOf("p\u0443\u0431.") + 4).trim());
                result.add(str.substring(str.indexOf("p\u0443\u0431.") +4).trim());
            } else if(str.contains("CHF")) {
                String ser1 = str.substring(0, str.indexOf("CHF") + 3);
                str = str.substring(str.indexOf("CHF") + 3);
                String ser2 = str.substring(0, str.indexOf("CHF"));
                result.add((ser1 + ser2).trim());
                result.add(str.substring(str.indexOf("CHF") + 0).trim());
            } else if(str.contains("AED")) {
                result.add(str.substring(0, str.indexOf("AED") +3).trim());
                result.add(str.substring(str.indexOf("AED") + 3).trim());
            } else if(str.contains("\u20b4")) {
                result.add(str.substring(0, str.indexOf("\u20b4") +1).trim());
                result.add(str.substring(str.indexOf("\u20b4") + 1).trim());
            } else if(str.contains("\u20a9")) {
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("\u20a9") +1);
                str = str.substring(1);
                String ser2 = str.substring(0, str.indexOf("\u20a9"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("\u20a9")).trim());
            } else if(str.contains("P")) {
                if(str.startsWith(" ")) str = str.substring(1);
                String ser1 = str.substring(0, str.indexOf("P") +1);
                str = str.substring(1);
                String ser2 = str.substring(0, str.indexOf("P"));
                result.add((ser1 +ser2).trim());
                result.add(str.substring(str.indexOf("P")).trim());
            }
            return result;
        } catch (Exception e) {
            Log.e("SalesforSteam", e.toString());
        }
        return null;
    }
}
