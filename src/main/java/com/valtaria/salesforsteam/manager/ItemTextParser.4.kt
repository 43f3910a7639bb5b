package com.valtaria.salesforsteam.manager

import android.util.Log
import app.model.DailyPromo
import app.model.GameImage
import app.model.GameReview
import app.model.Quad

class ItemTextParser {

    // Parses a store page's HTML into screenshot and movie entries and a review summary.
    // Returns null when the promo has no discount or the page has no screenshots.
    fun parseDetails(dailypromo: DailyPromo, result: String): Quad<ArrayList<GameImage>, GameReview, String, String?>? {
        try {
            if (dailypromo.discount.isNullOrEmpty()) return null
            val data = Quad<ArrayList<GameImage>, GameReview, String, String?>(ArrayList(), GameReview(), "", null)
            if (result.isEmpty() || !result.contains("highlight_strip_item highlight_strip_screenshot")) return null

            // Movies are added before screenshots, so the list starts with videos.
            if (result.contains("highlight_strip_item highlight_strip_movie")) {
                var vid = result.substring(result.indexOf("highlight_strip_item highlight_strip_movie"))
                var imgs = result.substring(result.indexOf("highlight_player_item highlight_movie"))
                while (vid.contains("highlight_strip_item highlight_strip_movie")) {
                    try {
                        vid = vid.substring(vid.indexOf("src=\""))
                        // Skips the five characters of `src="` and drops the last five before the
                        // closing `">`.
                        val image = vid.substring(5, vid.indexOf("\">") - 5)
                        // Stops once no movie sources are left, so each thumbnail is paired with
                        // the next source in order.
                        if (!imgs.contains("data-mp4-source=")) break
                        imgs = imgs.substring(imgs.indexOf("data-mp4-source=\""))
                        // The 17 is the length of `data-mp4-source="`. The URL ends 19 characters
                        // before `data-mp4-hd-source`.
                        val vurl = imgs.substring(17, imgs.indexOf("data-mp4-hd-source") - 19)
                        val imgVid = GameImage()
                        imgVid.image = image
                        imgVid.isVid = true
                        imgVid.video = vurl
                        data.first.add(imgVid)
                        // Moves past the current `src="` so the next search finds the following
                        // entry.
                        vid = vid.substring(vid.indexOf("src=\"") + 10)
                        imgs = imgs.substring(imgs.indexOf("data-mp4-source=\"") + 17)
                    } catch (ex: Exception) {
                        Log.e(TAG, ex.toString())
                    }
                }
            }
            var start = result.substring(result.indexOf("highlight_strip_item highlight_strip_screenshot"))
            // A failure in this loop reaches the outer catch, and the whole result becomes null.
            while (start.contains("highlight_strip_item highlight_strip_screenshot")) {
                start = start.substring(start.indexOf("src=\""))
                val image = start.substring(5, start.indexOf("\">") - 5)
                val imgVid = GameImage()
                imgVid.image = image
                data.first.add(imgVid)
                start = start.substring(start.indexOf("src=\"") + 10)
            }
            if (result.contains("class=\"user_reviews_summary_bar")) {
                try {
                    val stats = result.substring(result.indexOf("class=\"user_reviews_summary_bar"))
                    // The 14 is the length of `class="title">`.
                    val rev = stats.substring(stats.indexOf("class=\"title\">") + 14)
                    data.second.title = rev.substring(0, rev.indexOf("</div>"))
                    // Stays Negative unless the 50 characters after `game_review_summary` say
                    // mixed or positive.
                    data.second.status = GameReview.ReviewStatus.Negative
                    if (rev.contains("game_review_summary")) {
                        val qq = rev.substring(rev.indexOf("game_review_summary"), rev.indexOf("game_review_summary") + 50)
                        if (qq.contains("game_review_summary mixed")) {
                            data.second.status = GameReview.ReviewStatus.Mixed
                        }
                        if (qq.contains("game_review_summary positive")) {
                            data.second.status = GameReview.ReviewStatus.Positive
                        }
                    }
                    var tooltip = rev.substring(rev.indexOf("data-tooltip-html=\""))
                    // The 19 is the length of `data-tooltip-html="`.
                    tooltip = tooltip.substring(19, tooltip.indexOf("\">"))
                    data.second.message = cleanHtml(tooltip)

                } catch (ex: Exception) {
                    // A review parse failure is only logged, and the images are still returned.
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
        private const val TAG = "SalesforSteam"
    }
}
