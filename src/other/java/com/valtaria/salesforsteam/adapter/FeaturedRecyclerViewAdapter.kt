/*
 * Shows a list of GamePromo entries in a RecyclerView and puts a banner ad row at positions 11,
 * 31, 51 and 71. getItemViewType picks the row kind from the position, and onCreateViewHolder
 * inflates the matching layout. The ViewHolder constructor then reads the root view's tag to
 * decide whether to look up the game fields or start an ad request. onBindViewHolder fills game
 * rows from mValues and skips ad positions. Taps go to two optional listeners: the whole row goes
 * to mListener and the image goes to mClickListener.
 */
package com.valtaria.salesforsteam.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.helper.OnClickFragmentInteractionListener
import com.valtaria.salesforsteam.helper.OnListFragmentInteractionListener
import com.valtaria.salesforsteam.model.GamePromo

import java.util.ArrayList

/**
 * mValues is read directly by index and size. Ad rows take up indices of this list rather than
 * being added to it, so the row count stays mValues.size. Either listener may be null, and then
 * its taps do nothing.
 */
class FeaturedRecyclerViewAdapter(
    private val mValues: ArrayList<GamePromo>,
    private val mListener: OnListFragmentInteractionListener?,
    private val mClickListener: OnClickFragmentInteractionListener?
) : RecyclerView.Adapter<FeaturedRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        view = if (viewType == ADMOBTYPE) {
            // The view is inflated with the parent but not attached, so the root gets layout
            // params from the parent; an ad holder later sets their height to 0.
            LayoutInflater.from(parent.context)
                .inflate(R.layout.admob, parent, false)
        } else if (viewType == ADMOBALTTYPE) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.altadmob, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.featured, parent, false)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Ad holders never assign the lateinit game fields, so binding them would throw. These are
        // the same positions getItemViewType maps to the ad layout, and the GamePromo at those
        // indices is not shown.
        if (position == 11 || position == 31 || position == 51 || position == 71) return
        holder.mItem = mValues[position]
        // Each field is written in both branches because holders are recycled; leaving one branch
        // out would show the previous row's value.
        if (!TextUtils.isEmpty(holder.mItem.name)) {
            holder.mContentView.text = holder.mItem.name
        } else {
            holder.mContentView.text = ""
        }
        // prices is read by index: 0 is the promo price, 1 the full price, 2 the discount. Each
        // field is set only when the list is long enough, and cleared otherwise.
        if (holder.mItem.prices != null && holder.mItem.prices!!.size > 0) {
            holder.mContentPromo.text = holder.mItem.prices!![0]
        } else {
            holder.mContentPromo.text = ""
        }
        if (holder.mItem.prices != null && holder.mItem.prices!!.size > 1) {
            holder.mContentFull.text = holder.mItem.prices!![1]
            // The flag is ORed into the existing paint flags, so the full price gets a
            // strike-through and the other flags are kept.
            holder.mContentFull.paintFlags = holder.mContentFull.paintFlags or
                    Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.mContentFull.text = ""
        }
        if (holder.mItem.prices != null && holder.mItem.prices!!.size > 2) {
            holder.mContentDiscount.text = holder.mItem.prices!![2]
        } else {
            holder.mContentDiscount.text = ""
        }
        if (!TextUtils.isEmpty(holder.mItem.image)) {
            Glide.with(holder.mView)
                .load(holder.mItem.image)
                .placeholder(R.drawable.placeholder_image)
                .into(holder.mIdView)
            // The lambda reads holder.mItem when tapped, so it reports the item bound at that
            // moment.
            holder.mIdView.setOnClickListener {
                mClickListener?.onListFragmentInteraction(holder.mItem)
            }
        } else {
            // Clearing cancels any pending load and removes the image, so a recycled holder
            // neither keeps nor later receives the previous row's picture.
            Glide.with(holder.mView).clear(holder.mIdView)
        }
        // Each platform icon is set to VISIBLE or GONE on every bind; GONE also frees the icon's
        // space in the layout.
        if (holder.mItem.isOs_windows) {
            holder.mContentWin.visibility = View.VISIBLE
        } else {
            holder.mContentWin.visibility = View.GONE
        }
        if (holder.mItem.isOs_macos) {
            holder.mContentMac.visibility = View.VISIBLE
        } else {
            holder.mContentMac.visibility = View.GONE
        }
        if (holder.mItem.isOs_linux) {
            holder.mContentLinux.visibility = View.VISIBLE
        } else {
            holder.mContentLinux.visibility = View.GONE
        }

        // Set the on click
        holder.mView.setOnClickListener {
            // This listener is set on every bind, whatever the item holds.
            mListener?.onListFragmentInteraction(holder.mItem)
        }
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * The type depends on position alone. For example, position 31 gives ADMOBALTTYPE (2) and
     * position 30 gives NORNAMLTYPE (3).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 11 || position == 31 || position == 51 || position == 71) {
            ADMOBALTTYPE
        } else {
            NORNAMLTYPE
        }
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        internal lateinit var mIdView: ImageView
        internal lateinit var mContentView: TextView
        internal lateinit var mContentPromo: TextView
        internal lateinit var mContentFull: TextView
        internal lateinit var mContentDiscount: TextView
        internal lateinit var mContentWin: ImageView
        internal lateinit var mContentMac: ImageView
        internal lateinit var mContentLinux: ImageView
        internal lateinit var mItem: GamePromo

        init {
            // The tag comes from the inflated layout root. A null tag means a game row, and
            // "admob" or "altadmob" in any case means an ad row. Any other string matches neither
            // branch and leaves every field unset.
            val tag = mView.tag as String?
            if (tag == null) {
                mIdView = mView.findViewById(R.id.image)
                mContentView = mView.findViewById(R.id.content)
                mContentPromo = mView.findViewById(R.id.promo_label)
                mContentFull = mView.findViewById(R.id.fullprice_label)
                mContentDiscount = mView.findViewById(R.id.discount)
                mContentWin = mView.findViewById(R.id.win)
                mContentMac = mView.findViewById(R.id.mac)
                mContentLinux = mView.findViewById(R.id.linux)
            }
            // The ad is requested once per created holder, in this constructor, and not on each
            // bind, so a recycled ad holder keeps its banner.
            if (tag != null && tag.equals("admob", ignoreCase = true)) {
                try {
                    val adView = mView.findViewById<AdView>(R.id.adView)
                    val adRequest: AdRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                    adView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // Setting the height to zero collapses the row, so a failed ad leaves
                            // no gap in the list; requestLayout applies the change.
                            mView.layoutParams.height = 0
                            mView.requestLayout()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during lookup or loading, such as a layout without this view
                    // id, is logged and collapses the row the same way a failed load does.
                    Log.e("SalesforSteam", e.toString())
                    mView.layoutParams.height = 0
                    mView.requestLayout()
                }
            } else if (tag != null && tag.equals("altadmob", ignoreCase = true)) {
                try {
                    // This follows the same flow as the admob branch but uses the altadView id.
                    val adView = mView.findViewById<AdView>(R.id.altadView)
                    val adRequest: AdRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                    adView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            mView.layoutParams.height = 0
                            mView.requestLayout()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("SalesforSteam", e.toString())
                    mView.layoutParams.height = 0
                    mView.requestLayout()
                }
            }
        }
    }

    companion object {
        /**
         * These are the view type ids that getItemViewType returns and onCreateViewHolder
         * compares; they only need to differ from each other.
         */
        private const val ADMOBTYPE = 1
        private const val ADMOBALTTYPE = 2
        private const val NORNAMLTYPE = 3
    }

}
