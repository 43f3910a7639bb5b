/*
 * Shows a list of GamePromo entries in a RecyclerView, one row per item. getItemViewType picks a
 * layout for each position and onCreateViewHolder inflates it. Each new ItemViewHolder then either
 * looks up the row's child views or, when the row's root view carries an ad tag, loads a banner ad
 * into it. bindItem fills the looked-up views from items[position], and taps on a row or its icon
 * go through the companion helpers to the two optional listeners.
 */
package app.ui

import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemActionListener
import app.common.ItemClickListener
import app.model.GamePromo
import com.bumptech.glide.Glide
import com.valtaria.salesforsteam.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Adapter positions map straight onto items with no offset, so position n reads items[n] and
 * getItemCount reports items.size.
 */
class ItemListAdapter(
    private val items: ArrayList<GamePromo>,
    private val clickListener: ItemClickListener?,
    private val actionListener: ItemActionListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_FIRST = 1
        private const val TYPE_SECOND = 2
        private const val TYPE_DEFAULT = 3

        /**
         * Sends a row tap to clickListener with the item the holder holds at tap time; nothing
         * happens when no listener was given.
         */
        private fun notifyClick(
            adapter: ItemListAdapter,
            holder: ItemListAdapter.ItemViewHolder, view:
            View
        ) {
            // run gives the companion function access to the adapter's private listener fields.
            adapter.run {
                clickListener?.onGamePromoClick(holder.item)
            }
        }

        /**
         * Sends an icon tap to actionListener.onPromoClick in the same way; a null listener makes
         * the tap a no-op.
         */
        private fun notifyAction(
            adapter: ItemListAdapter,
            holder: ItemListAdapter.ItemViewHolder, view:
            View
        ) {
            adapter.run {
                actionListener?.onPromoClick(holder.item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only these four positions get TYPE_SECOND; every other position gets TYPE_DEFAULT, so
        // position 10 is default and 11 is second. The list must stay the same as the one bindItem
        // skips.
        return if (position == 11 || position == 31 || position == 51 || position == 71) return TYPE_SECOND else TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view: View = if (viewType == TYPE_FIRST) LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_day_row, parent, false)
        else if (viewType == TYPE_SECOND) LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_h_row, parent, false)
        else LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_content, parent, false)
        // All layouts share ItemViewHolder, whose init decides from the root view's tag which
        // views to look up.
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        bindItem(holder as ItemViewHolder, position)
    }

    fun bindItem(holder: ItemViewHolder, position: Int) {
        // Rows at these positions use the TYPE_SECOND layout and are not bound to an item
        if (position == 11 || position == 31 || position == 51 || position == 71) return
        // The click lambdas read holder.item when the tap happens, so a recycled row reports its
        // current item, not the one it had when the listener was first set.
        holder.item = items[position]
        // A null or empty name writes an empty string so a recycled row does not keep the previous
        // title.
        if (!holder.item.displayName.isNullOrEmpty())
            holder.contentView.text = holder.item.displayName
        else holder.contentView.text = ""
        // Each price slot is filled only when priceList has that index: 0 is promo, 1 is full
        // price, 2 is discount. For example, a two-entry list fills promo and full price and
        // clears discount, so a recycled row shows none of its earlier item's prices.
        if (holder.item.priceList != null && holder.item.priceList!!.size > 0)
            holder.promoView.text = holder.item.priceList!![0]
        else holder.promoView.text = ""
        if (holder.item.priceList != null && holder.item.priceList!!.size > 1) {
            holder.fullView.text = holder.item.priceList!![1]
            // OR adds only the strike-through bit and keeps any other paint flags; the else branch
            // clears only that bit with AND of its inverse.
            holder.fullView.paintFlags = holder.fullView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.fullView.text = ""
            holder.fullView.paintFlags = holder.fullView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        if (holder.item.priceList != null && holder.item.priceList!!.size > 2)
            holder.discountView.text = holder.item.priceList!![2]
        else holder.discountView.text = ""
        // Glide shows the placeholder until the image arrives. With no image URL, clear cancels
        // any pending load for this ImageView and removes its image.
        if (!holder.item.image.isNullOrEmpty()) {
            Glide.with(holder.itemView).load(holder.item.image)
                .placeholder(R.drawable.placeholder).into(holder.idView)
            holder.idView.setOnClickListener { v ->
                notifyAction(this, holder, v)
            }
        } else Glide.with(holder.itemView).clear(holder.idView)
        // GONE removes each platform icon from layout so the shown icons close up; every bind sets
        // all three icons, so no earlier row's icons remain.
        if (holder.item.isOsWindows)
            holder.winView.visibility = View.VISIBLE
        else holder.winView.visibility = View.GONE
        if (holder.item.isOsMacos)
            holder.macView.visibility = View.VISIBLE
        else holder.macView.visibility = View.GONE
        if (holder.item.isOsLinux)
            holder.linuxView.visibility = View.VISIBLE
        else holder.linuxView.visibility = View.GONE
        // Set again on each bind, which replaces the previous listener on the recycled view.
        holder.itemView.setOnClickListener { v ->
            notifyClick(this, holder, v)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view fields are lateinit because tagged ad rows never assign them; reading one on such a
     * holder throws UninitializedPropertyAccessException.
     */
    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        lateinit var idView: ImageView
        lateinit var contentView: TextView
        lateinit var promoView: TextView
        lateinit var fullView: TextView
        lateinit var discountView: TextView
        lateinit var winView: ImageView
        lateinit var macView: ImageView
        lateinit var linuxView: ImageView
        lateinit var item: GamePromo

        init {
            // A tag that is set but is not a String throws ClassCastException here.
            val tag = itemView.tag as String?
            if (tag == null) {
                // An untagged root marks a content row, so its layout must contain all eight ids.
                idView = itemView.findViewById(R.id.icon)
                contentView = itemView.findViewById(R.id.game)
                promoView = itemView.findViewById(R.id.promo)
                fullView = itemView.findViewById(R.id.price)
                discountView = itemView.findViewById(R.id.discount)
                winView = itemView.findViewById(R.id.win_icon)
                macView = itemView.findViewById(R.id.mac_icon)
                linuxView = itemView.findViewById(R.id.linux_icon)
            }
            // The match ignores case, so "AdMob" also counts. "admob" rows use ad_view and
            // "altadmob" rows use ad_view2. Any other tag gets neither the content views nor an
            // ad.
            if (tag != null && tag.equals(other = "admob", ignoreCase = true)) {
                try {
                    val mAdView = itemView.findViewById<AdView>(R.id.ad_view)
                    val adRequest = AdRequest.Builder().build()
                    // A default AdRequest with no extra targeting is built for each new holder, so
                    // every created ad row makes its own request.
                    mAdView.loadAd(adRequest)
                    mAdView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // A failed load sets the row's height to 0, and requestLayout then
                            // collapses it so no empty ad slot stays in the list.
                            itemView.layoutParams.height = 0
                            itemView.requestLayout()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, such as a layout without the expected AdView, is logged and
                    // collapses the row just as a failed load does.
                    Log.e("SalesforSteam", e.toString())
                    itemView.layoutParams.height = 0
                    itemView.requestLayout()
                }
            } else if (tag != null && tag.equals(other = "altadmob", ignoreCase = true)) {
                try {
                    val mAdView = itemView.findViewById<AdView>(R.id.ad_view2)
                    val adRequest = AdRequest.Builder().build()
                    mAdView.loadAd(adRequest)
                    mAdView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            itemView.layoutParams.height = 0
                            itemView.requestLayout()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("SalesforSteam", e.toString())
                    itemView.layoutParams.height = 0
                    itemView.requestLayout()
                }
            }
        }
    }
}
