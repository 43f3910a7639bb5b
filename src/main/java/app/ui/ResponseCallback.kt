/*
 * Takes the HTTP response for the store page, parses it into four groups and gives each group to
 * its pager fragment. It keeps the settings loadData used, so the parser and the fragments see the
 * same order, filters, token and exchange. A network failure, an empty body or any exception while
 * parsing or filling the pages ends in adapter.refreshAll, which puts every page into its empty or
 * error state.
 */
package app.ui

import app.model.Exchange
import com.bumptech.glide.manager.SupportRequestManagerFragment
import app.promo.PromoFragment
import app.promo.PromoFragment2
import app.promo.PromoInfoFragment
import app.promo.PromoListFragment
import com.valtaria.salesforsteam.manager.ItemTextParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class ResponseCallback(
    private val adapter: MainPagerAdapter,
    private val order: String,
    private val isDlcEnabled: Boolean,
    private val isEarlyEnabled: Boolean,
    private val token: String,
    private val exchange: Exchange,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        adapter.refreshAll()
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // The body is read into a string once; an OkHttp body can only be consumed once.
            val responseData = response.body?.string()
            if (responseData != null && responseData.isNotEmpty()) {
                val parser = ItemTextParser()
                // pages may be null, which is why every later access to it uses a safe call.
                val pages = parser.parseSales(
                    responseData,
                    order,
                    isDlcEnabled,
                    isEarlyEnabled
                )
                val fragments = adapter.fragmentManager.fragments
                // index walks the fragment list in page order: promo, promo2, list, info.
                var index = 0
                // Skip Glide's request-manager fragment when it comes first
                if (fragments[index] is SupportRequestManagerFragment) {
                    ++index
                }
                if (fragments[index] is PromoFragment) {
                    val link = pages?.first?.link
                    // The daily promo is shown only when it has a link.
                    if (link != null) {
                        (fragments[index] as PromoFragment).showPromo(
                            pages?.first!!,
                            token,
                            exchange,
                            adapter.density
                        )
                    } else (fragments[index] as PromoFragment).showEmptyState()
                }
                // Pre-increment moves to the next slot before each check. With a Glide fragment at
                // slot 0 the pages are read at slots 1 to 4. A shorter list throws
                // IndexOutOfBoundsException, which is caught and ends in refreshAll.
                if (fragments[++index] is PromoFragment2) {
                    // The third group goes to PromoFragment2 and the second to PromoListFragment,
                    // so group order differs from page order.
                    if ((pages?.third?.size ?: 0) > 0)
                        (fragments[index] as PromoFragment2).showPromos(pages?.third!!, token)
                    else
                        (fragments[index] as PromoFragment2).showEmpty()
                }
                if (fragments[++index] is PromoListFragment) {
                    if ((pages?.second?.size ?: 0) > 0)
                        (fragments[index] as PromoListFragment).showPromos(pages?.second!!)
                    else
                        (fragments[index] as PromoListFragment).showError()
                }
                if (fragments[++index] is PromoInfoFragment) {
                    // An empty or missing fourth group shows the info page's error state rather
                    // than an empty list.
                    if ((pages?.fourth?.size ?: 0) > 0)
                        (fragments[index] as PromoInfoFragment).showPromos(pages?.fourth!!)
                    else
                        (fragments[index] as PromoInfoFragment).showError()
                }
            } else {
                adapter.refreshAll()
            }
        } catch (e: Exception) {
            // Parse errors and unexpected fragment layouts both end here and reset every page.
            adapter.refreshAll()
        }
    }
}
