/*
 * Shows a list of DailyPromo items as rows inflated from the spotlight layout, each with a title
 * and an image loaded through Glide. onCreateViewHolder inflates a row and caches its image and
 * text views in a ViewHolder. onBindViewHolder fills those views from mValues at the given
 * position and sets a click listener that passes the bound item to mListener. The adapter keeps
 * the list it was given rather than a copy, so getItemCount follows that list's current size.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valtaria.salesforsteam.R
import app.common.ItemClickListener
import app.model.DailyPromo

/**
 * [RecyclerView.Adapter] that can display a [DailyPromo] and makes a call to the
 * specified [ItemClickListener].
 */
class PromoAdapter(
    private val mValues: ArrayList<DailyPromo>,
    private val mListener: ItemClickListener?
) : RecyclerView.Adapter<PromoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.spotlight, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.mItem = mValues[position]
        val mText = holder.mItem.title;
        // A null or empty title clears whatever text the recycled view showed.
        if(mText?.length?:0 > 0) {
            holder.mContentView.text = mText;
        } else {
            holder.mContentView.text = ""
        }
        val mImage = holder.mItem.image;
        // With no image URL nothing is loaded, and a recycled view's earlier image is cleared.
        if(mImage?.length?:0 > 0) {
            // URLs ending in ".gif" are decoded as animated GIFs, and every other URL uses Glide's
            // default type; both show the placeholder while loading. The check is case-sensitive,
            // so ".GIF" takes the default branch.
            if(mImage!!.endsWith(".gif")) {
                Glide.with(holder.mView)
                    .asGif()
                    .placeholder(R.drawable.placeholder_image)
                    .load(mImage)
                    .into(holder.mIdView)
            } else {
                Glide.with(holder.mView)
                    .load(mImage)
                    .placeholder(R.drawable.placeholder_image)
                    .into(holder.mIdView)
            }
        } else {
            Glide.with(holder.mView).clear(holder.mIdView)
        }

        with(holder.mView) {
            // The lambda reads holder.mItem when the click happens, so a recycled row reports the
            // item it shows at that moment; a null mListener makes clicks do nothing.
            setOnClickListener {
                mListener?.onDailyPromoClick(holder.mItem)
            }
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        internal val mIdView: ImageView = mView.findViewById(R.id.image)
        internal val mContentView: TextView = mView.findViewById(R.id.content)

        /**
         * Assigned at the start of every bind, before the click lambda can read it.
         */
        lateinit var mItem: DailyPromo

    }
}
