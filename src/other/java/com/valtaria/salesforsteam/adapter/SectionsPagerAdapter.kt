/*
 * Supplies four pager pages (daily, featured, spotlight, updated) and fills them from a store page
 * fetched with the user's current settings. GetDailySteam reads the language, exchange, order, DLC
 * and early-access settings, then requests the daily promo HTML. Its callback passes the HTML to
 * ScrapperManager and hands the result's x, z, y and w parts to the daily, featured, spotlight and
 * updated pages. Pages are found only by position in fm.fragments, so that order must match
 * getItem. Every failure path calls ErrorScreens, which puts each page found into its empty state.
 */
package com.valtaria.salesforsteam.adapter

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.fragment.DailyFragment
import com.valtaria.salesforsteam.fragment.FeaturedFragment
import com.valtaria.salesforsteam.fragment.SpotlightFragment
import com.valtaria.salesforsteam.fragment.UpdatedFragment
import com.valtaria.salesforsteam.helper.InfoHelper
import com.valtaria.salesforsteam.manager.ScrapperManager
import com.valtaria.salesforsteam.manager.SettingsManager
import com.valtaria.salesforsteam.provider.SteamStoreProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Callback
import java.io.IOException

class SectionsPagerAdapter: FragmentPagerAdapter {

    val fm : FragmentManager
    val scrHeight : Float
    private val context: Context?

    constructor(fm: FragmentManager, context: Context?, scrHeight: Float) : super(fm) {
        this.fm = fm
        this.context = context
        this.scrHeight = scrHeight;
    }

    fun GetDailySteam() {
        try {
            if (context != null) {
                // The destructuring keeps only the first component of the language settings, and
                // runBlocking blocks the calling thread until each suspend settings call returns.
                val (language) = runBlocking { SettingsManager.getInstance(context).GetLanguageSettings() }
                val exchange = runBlocking { SettingsManager.getInstance(context).GetExchangeSettings() }
                val order = SettingsManager.getInstance(context).GetOrderSettings()
                val dlc = SettingsManager.getInstance(context).GetDLCSettings()
                val early = SettingsManager.getInstance(context).GetEarlySettings()
                // The upper-cased exchange symbol is sent with the language as the country code of
                // the promo request.
                val cc = exchange.Symbol().toUpperCase();
                val steam = SteamStoreProvider();
                runBlocking {
                    steam.GetDailyPromo(language,cc,object: Callback {

                        override fun onFailure(call: okhttp3.Call, e: IOException) {
                            ErrorScreens()
                        }

                        override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                            try {
                                // A missing body becomes an empty string, which goes to
                                // ErrorScreens in the same way as a network failure.
                                val html = response?.body?.string()?:""
                                if(html.isNotEmpty()) {
                                    val wait = ScrapperManager().GetDailyPromo(html, order, dlc, early)
                                    // index starts at 0, or at 1 when Glide's fragment is first,
                                    // and then rises by one per page. With Glide's fragment
                                    // present, the pages are checked at 1, 2, 3 and 4. If the list
                                    // is shorter than that, the lookup throws and the catch below
                                    // shows the error screens.
                                    var index=0
                                    // Glide may register its own fragment ahead of the pages
                                    if (fm.fragments[index] is SupportRequestManagerFragment) {
                                        index=1
                                    }
                                    if(fm.fragments[index] is DailyFragment) {
                                        // The daily promo counts as present only when its link is
                                        // non-null, so a promo with no link gets the empty daily
                                        // page.
                                        if (wait?.x?.link != null) {
                                            val x = fm.fragments[index] as DailyFragment
                                            x.DailyPromoSet(
                                                wait?.x,
                                                language,
                                                exchange,
                                                scrHeight
                                            )
                                        } else {
                                            val x = fm.fragments[index] as DailyFragment
                                            x.NoDailySet()
                                        }
                                    }
                                    index++;
                                    if(fm.fragments[index] is FeaturedFragment) {
                                        // A null z or an empty z gives the empty featured page;
                                        // for example, a size of 0 fails the check and calls
                                        // NoFeaturedSet.
                                        if ((wait?.z?.size ?: 0) <= 0) {
                                            val x = fm.fragments[index] as FeaturedFragment
                                            x.NoFeaturedSet()
                                        } else {
                                            val x = fm.fragments[index] as FeaturedFragment
                                            x.FeaturedSet(wait!!.z, language)
                                        }
                                    }
                                    index++;
                                    if(fm.fragments[index] is SpotlightFragment) {
                                        if ((wait?.y?.size ?: 0) <= 0) {
                                            val x = fm.fragments[index] as SpotlightFragment
                                            x.NoSpotlightSet()
                                        } else {
                                            val x = fm.fragments[index] as SpotlightFragment
                                            x.SpotLightSet(wait!!.y)
                                        }

                                    }
                                    index++;
                                    if(fm.fragments[index] is UpdatedFragment) {
                                        if ((wait?.w?.size ?: 0) <= 0) {
                                            val x = fm.fragments[index] as UpdatedFragment
                                            x.NoUpdatedSet()
                                        } else {
                                            val x = fm.fragments[index] as UpdatedFragment
                                            x.UpdatedSet(wait!!.w)
                                        }
                                    }
                                } else{
                                    //PopToError
                                    ErrorScreens()
                                }
                            } catch(e: Exception)
                            {
                                //PopToError
                                ErrorScreens()
                            }
                        }

                    })
                }
            }
        } catch (e: Exception) {
            //PopToError
            ErrorScreens()
            // Only exceptions raised while reading settings or starting the request reach this
            // log. Failures inside the callback are caught there and are not logged.
            Log.e("SalesforSteam",e.toString())
        }
    }

    /**
     * Each call builds a new fragment, and every position from 3 upward gets an UpdatedFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> { DailyFragment() }
            1 -> { FeaturedFragment() }
            2 -> { SpotlightFragment() }
            else -> { UpdatedFragment() }
        }
    }

    /**
     * The spotlight page at position 2 takes its title from special_text; positions outside 0..3
     * get an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence{
        return when (position) {
            0 -> context!!.resources.getString(R.string.daily_text)
            1-> context!!.resources.getString(R.string.featured_text)
            2-> context!!.resources.getString(R.string.special_text)
            3-> context!!.resources.getString(R.string.updates_text)
            else -> { "" }
        }
    }

    /**
     * Pages are looked up at fixed positions 0..3 here, after leaving out Glide's fragment as
     * GetDailySteam does. A page whose type check fails is left unchanged.
     */
    fun ErrorScreens() {
        // The error flag is raised before the pages are reset and lowered after, so it reads false
        // once this method returns normally.
        InfoHelper.staticHelpers.setError(true);
        // Glide may register its own fragment ahead of the pages
        val pages = fm.fragments.filter { it !is SupportRequestManagerFragment }
        if(pages.size > 0) {
            // Each index beyond 0 is guarded by the list size, so with two pages only the daily
            // and featured pages are reset. pages[0] needs no guard because the enclosing check
            // requires at least one page.
            if(pages.size > 2 && pages[2]  is SpotlightFragment) {
                (pages[2]  as SpotlightFragment).NoSpotlightSet()
            }
            if(pages[0] is DailyFragment) {
                (pages[0] as DailyFragment).NoDailySet()
            }
            if(pages.size > 1 && pages[1] is FeaturedFragment) {
                (pages[1] as FeaturedFragment).NoFeaturedSet()
            }
            if(pages.size > 3 && pages[3] is UpdatedFragment) {
                (pages[3]  as UpdatedFragment).NoUpdatedSet()
            }
         }
        InfoHelper.staticHelpers.setError(false);
    }

    /**
     * The count must agree with the positions 0..3 that getItem and getPageTitle handle.
     */
    override fun getCount(): Int {
        // Show 4 total pages.
        return 4
    }

}
