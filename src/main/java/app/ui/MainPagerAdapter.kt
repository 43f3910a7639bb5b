/*
 * Supplies a four-page pager of promo fragments and runs one load of store data for them. loadData
 * reads the language token, exchange and list settings, then asks SteamPageLoader to fetch the
 * country page and hands the response to a ResponseCallback that fills each page. When setup
 * fails, refreshFragments resets the pages to empty or error views; ResponseCallback reaches the
 * same reset through refreshAll. Pages are found by their position in fragmentManager.fragments
 * and are checked by type before each cast.
 */
package app.ui

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.common.FeatureFlags
import app.promo.PromoFragment
import app.promo.PromoFragment2
import app.promo.PromoInfoFragment
import app.promo.PromoListFragment
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.manager.SettingsManager
import kotlinx.coroutines.runBlocking
import steam.store.SteamPageLoader

/**
 * These properties are internal so that ResponseCallback can read the fragments and the screen
 * density.
 */
class MainPagerAdapter(
    internal val fragmentManager: FragmentManager,
    internal val context: Context?,
    internal val density: Float
) :
    FragmentStatePagerAdapter(fragmentManager) {

    private fun refreshFragments() {
        // The loading flag is raised only while the pages are reset and is cleared again before
        // the method returns.
        FeatureFlags.setLoading(true)
        // Every slot is checked for its index and type first, so when fewer fragments are attached
        // only those present are reset.
        if (fragmentManager.fragments.size > 0) {
            if (fragmentManager.fragments.size > 2 && fragmentManager.fragments[2] is PromoListFragment)
                (fragmentManager.fragments[2] as PromoListFragment).showError()
            if (fragmentManager.fragments[0] is PromoFragment)
                (fragmentManager.fragments[0] as PromoFragment).showEmptyState()
            if (fragmentManager.fragments.size > 1 && fragmentManager.fragments[1] is PromoFragment2)
                (fragmentManager.fragments[1] as PromoFragment2).showEmpty()
            if (fragmentManager.fragments.size > 3 && fragmentManager.fragments[3] is PromoInfoFragment)
                (fragmentManager.fragments[3] as PromoInfoFragment).showError()
        }
        FeatureFlags.setLoading(false)
    }

    /**
     * Used by ResponseCallback to reset all pages on failure.
     */
    internal fun refreshAll() {
        refreshFragments()
    }

    /**
     * The count must match the cases in getItem and getPageTitle.
     */
    override fun getCount(): Int = 4

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // context!! throws NullPointerException if the adapter was built with a null context.
            0 -> context!!.resources.getString(R.string.str_view_11)
            1 -> context!!.resources.getString(R.string.str_view_12)
            2 -> context!!.resources.getString(R.string.str_view_13)
            3 -> context!!.resources.getString(R.string.str_view_21)
            else -> ""
        }
    }

    /**
     * Each call creates a new fragment; FragmentStatePagerAdapter calls this only when a page has
     * to be created.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PromoFragment()
            1 -> PromoFragment2()
            2 -> PromoListFragment()
            else -> PromoInfoFragment()

        }
    }

    /**
     * Does nothing when context is null.
     */
    fun loadData() {
        try {
            if (context != null) {
                // runBlocking holds the calling thread until the settings have been read.
                val token = runBlocking {
                    SettingsManager.getManager(context).loadLanguage().token
                }
                val exchange = runBlocking {
                    SettingsManager
                        .getManager(context)
                        .loadExchange()
                }
                val order = SettingsManager.getManager(context).order
                val isDlcEnabled = SettingsManager.getManager(context).isDlcEnabled
                val isEarlyEnabled = SettingsManager.getManager(context).isEarlyEnabled
                // The currency code is uppercased, so "usd" becomes "USD".
                val currency: String = exchange.currency.uppercase()
                val loader = SteamPageLoader()

                runBlocking {
                    // The callback gets the same token and exchange, so parsing and display use
                    // the values the request was made with.
                    loader.fetchCountryPage(
                        token,
                        currency,
                        ResponseCallback(
                            this@MainPagerAdapter,
                            order,
                            isDlcEnabled,
                            isEarlyEnabled,
                            token,
                            exchange
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception from reading settings or starting the fetch resets the pages first and
            // then logs.
            refreshFragments()
            Log.e("SalesforSteam", e.toString())
        }
    }
}
