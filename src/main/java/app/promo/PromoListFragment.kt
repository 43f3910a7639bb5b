/*
 * Lists daily promos by swapping what sits inside its root view. The inflater and container kept
 * by onCreateView serve later swaps. showPromos and showError can be called off the UI thread;
 * they post onto it and put in either a RecyclerView with a PromoAdapter or a layout showing the
 * default message. A host implementing ItemClickListener becomes the adapter's click listener.
 */
package app.promo

import app.common.FeatureFlags
import app.common.ItemClickListener
import app.model.DailyPromo
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.PromoAdapter
import com.valtaria.salesforsteam.R

class PromoListFragment : Fragment() {
    /**
     * Assigned only in onCreateView, so both show methods depend on it having run.
     */
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    private var listener: ItemClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any other host leaves listener null, and PromoAdapter then receives null.
        if (context is ItemClickListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.container = container
        this.inflater = inflater

        // With the flag on, the default message is the first thing shown. With it off, a progress
        // layout stays until a show call replaces it.
        return if (FeatureFlags.isEnabled()) {
            inflater.inflate(R.layout.empty_layout, container, false).apply {
                findViewById<TextView>(R.id.messageTextView).text =
                    context.getString(R.string.default_message)
            }
        } else {
            inflater.inflate(R.layout.progress_layout, container, false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Only adapters built after this get null; one already created keeps the listener it was
        // given.
        listener = null
    }

    private fun showEmptyMessage() {
        // Stays null when no view exists, and the message is then inflated but never added.
        val layout = (view as ViewGroup?)
        val message = inflater.inflate(R.layout.empty_layout, container, false).apply {
            findViewById<TextView>(R.id.messageTextView).text =
                requireContext().getString(R.string.default_message)
        }

        layout?.apply {
            removeAllViews()
            addView(message)
        }
    }

    private fun showPromoList(promos: ArrayList<DailyPromo>) {
        val view = inflater.inflate(R.layout.promo_layout, container, false)

        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                adapter = PromoAdapter(promos, listener)
                setHasFixedSize(true)
            }
        }
        // this.view is the fragment root, while the local view is the newly inflated list.
        val layout = (this.view as ViewGroup?)

        layout?.apply {
            removeAllViews()
            addView(view)
        }
    }

    fun showError() {
        try {
            // Skipped entirely when no activity is attached.
            activity?.runOnUiThread {
                showEmptyMessage()
            }
        } catch (ex: Exception) {
            Log.e("SalesforSteam", ex.toString())
        }
    }

    fun showPromos(promos: ArrayList<DailyPromo>) {
        try {
            activity?.runOnUiThread {
                showPromoList(promos)
            }
        } catch (ex: Exception) {
            Log.e("SalesforSteam", ex.toString())
            // An exception while posting the list leads to the message layout instead.
            showError()
        }
    }
}
