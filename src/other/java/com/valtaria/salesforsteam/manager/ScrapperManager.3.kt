package com.valtaria.salesforsteam.manager

import android.util.Log
import com.valtaria.salesforsteam.model.DailyPromo
import com.valtaria.salesforsteam.model.GameImage
import com.valtaria.salesforsteam.model.GameReview
import com.valtaria.salesforsteam.model.Tuple
import org.jsoup.Jsoup

// Pulls game images, reviews and a resolution-adjusted link out of scraped store pages,
// and cleans currency, HTML and unwanted titles from text.
class ScrapperManager {

    fun GetImages(
        dailypromo: DailyPromo,
        result: String,
    ): Tuple<ArrayList<GameImage>, GameReview, String, Any?>? {
        try {
            if (dailypromo.link.isNullOrEmpty())
                return null;

            val gameimages = Tuple<ArrayList<GameImage>, GameReview, String, Any?>(ArrayList(), GameReview(), "", null);

            var mp4 = "";
            var temp = "";
            var jpg = "";
            var subresult = "";

            // A page with movies but no screenshot strip yields null, not just the videos.
            if (result.isEmpty() || !result.contains("highlight_strip_item highlight_strip_screenshot"))
                return null;

            if (result.contains("highlight_strip_item highlight_strip_movie")) {
                subresult =
                    result.substring(result.indexOf("highlight_strip_item highlight_strip_movie"));
                // If no player item exists, indexOf gives -1 and substring throws, so the outer
                // catch returns null.
                temp = result.substring(result.indexOf("highlight_player_item highlight_movie"));

                while (subresult.contains("highlight_strip_item highlight_strip_movie")) {
                    try {
                        subresult = subresult.substring(subresult.indexOf("src=\""));
                        // Skip the src=" prefix and cut the last characters before the closing quote
                        jpg = subresult.substring(5, subresult.indexOf("\">") - 5);

                        if (temp.contains("data-mp4-source=")) {
                            temp = temp.substring(temp.indexOf("data-mp4-source=\""));
                            // 17 is the length of data-mp4-source=", and the end stops 19
                            // characters before the data-mp4-hd-source attribute.
                            mp4 = temp.substring(17, temp.indexOf("data-mp4-hd-source") - 19);

                            val gameimage = GameImage();
                            gameimage.imagem = jpg;
                            gameimage.vid = true;
                            gameimage.video = mp4;
                            gameimages.x.add(gameimage);

                            subresult = subresult.substring(subresult.indexOf("src=\"") + 10);
                            // Both cursors advance one item each pass, so the n-th thumbnail is
                            // paired with the n-th mp4 source.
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

            // Screenshots are appended after the movies, so videos always come first in the list.
            jpg = result.substring(result.indexOf("highlight_strip_item highlight_strip_screenshot"));

            while (jpg.contains("highlight_strip_item highlight_strip_screenshot")) {
                subresult = jpg.substring(jpg.indexOf("src=\""));
                subresult = subresult.substring(5, subresult.indexOf("\">") - 5);

                val gameimage = GameImage();
                gameimage.imagem = subresult;
                gameimages.x.add(gameimage);

                // Moving 10 characters past src=" makes the next indexOf find the following image.
                jpg = jpg.substring(jpg.indexOf("src=\"") + 10);
            }

            // Reviews have their own try, so a parse failure still returns the collected images.
            if (result.contains("class=\"user_reviews_summary_bar")) {
                try {
                    jpg = result.substring(result.indexOf("class=\"user_reviews_summary_bar"))
                    jpg = jpg.substring(jpg.indexOf("class=\"title\">") + 14)
                    gameimages.y.title = jpg.substring(0, jpg.indexOf("</div>"))
                    // Negative is the default unless a mixed or positive class is found within the
                    // next 50 characters.
                    gameimages.y.status = GameReview.StatusType.Negative

                    if (jpg.contains("game_review_summary")) {
                        // This throws if fewer than 50 characters remain, and the inner catch then
                        // leaves the status Negative.
                        subresult = jpg.substring(jpg.indexOf("game_review_summary"), jpg.indexOf("game_review_summary") + 50)
                        if (subresult.contains("game_review_summary mixed"))
                            gameimages.y.status = GameReview.StatusType.Mixed
                        if (subresult.contains("game_review_summary positive"))
                            gameimages.y.status = GameReview.StatusType.Positive
                    }

                    jpg = jpg.substring(jpg.indexOf("data-tooltip-html=\""))
                    // 19 is the length of data-tooltip-html=".
                    gameimages.y.message = jpg.substring(19, jpg.indexOf("\">"))
                } catch (exc: Exception) {
                    Log.e("SalesforSteam", "$exc");
                }
            }

            return gameimages;
        } catch (exc: Exception) {
            Log.e("SalesforSteam", "$exc")
            return null;
        }
    }

    fun ChangeResolution(
        link: String
    ): String {
        var newlink = link;

        try {
            // Every match is replaced, so "a_116x65.jpg" becomes "a_1920x1080.jpg". Other links
            // are returned unchanged.
            if (link.isNotEmpty() && link.contains("116x65"))
                newlink = newlink.replace("116x65", "1920x1080");
        }
        catch (e: Exception) {
            Log.e("SalesforSteam", "$e");
        }

        return newlink;
    }

    private fun RemoveCurrency(
        pricetag: String,
    ): String{
        var newpricetag = pricetag;

        // Only the first code that matches is removed. "CDN$ 9.99" becomes "$ 9.99".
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
                // TL is replaced with the lira sign instead of being removed.
                newpricetag = newpricetag.replace("TL", "\u20BA");
        }
        catch (error: Exception) {
            Log.e("SalesforSteam", "$error");
        }

        return newpricetag;
    }

    private fun StripHtmlContent(
        text: String
    ): String {
        var mystring: String = text;

        try {
            val document = Jsoup.parse(mystring);
            mystring = document.text();
        }
        catch (error: Exception) {
            // If parsing fails, the original text is returned unchanged.
            Log.e("SalesforSteam", "$error");
        }

        return mystring;
    }

    private fun RemoveBadWords(
        text: String
    ): String {
        var play: String = text;

        try {
            // The quotes are part of each pattern, so only quoted titles are removed. None of
            // these contain regex metacharacters, so they match literally.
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
