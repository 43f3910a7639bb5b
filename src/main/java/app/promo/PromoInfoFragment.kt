/*
 * Shows daily promos by replacing the contents of its root view at runtime. onCreateView keeps the
 * inflater and container. showPromos or showError, callable from any thread, then move onto the UI
 * thread and swap in either a RecyclerView driven by PromoAdapter or a message layout. The host's
 * ItemClickListener, if it has one, reaches the adapter.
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

class PromoInfoFragment : Fragment() {
    /**
     * Set only in onCreateView, so the show methods need that to have run before they use it.
     */
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    private var listener: ItemClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When the host does not implement ItemClickListener, listener stays null and the adapter
        // gets null.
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

        // With the flag on, the empty message shows from the start. Otherwise a progress layout
        // waits for showPromos or showError to replace it.
        return if (FeatureFlags.isEnabled()) {
            inflater.inflate(R.layout.empty_layout, container, false).apply {
                findViewById<TextView>(R.id.messageTextView).text =
                    context.getString(R.string.empty_message)
            }
        } else {
            inflater.inflate(R.layout.progress_layout, container, false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached host.
        listener = null
    }

    private fun showEmptyMessage() {
        // Null before onCreateView or after the view is destroyed, and then nothing is swapped.
        val layout = (view as ViewGroup?)
        val message = inflater.inflate(R.layout.empty_layout, container, false).apply {
            findViewById<TextView>(R.id.messageTextView).text =
                requireContext().getString(R.string.empty_message)
        }

        layout?.apply {
            removeAllViews()
            addView(message)
        }
    }

    private fun showPromoList(promos: ArrayList<DailyPromo>) {
        val view = inflater.inflate(R.layout.promo_layout, container, false)

        // A layout whose root is not a RecyclerView is still added, just without a layout manager
        // or adapter.
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                adapter = PromoAdapter(promos, listener)
                setHasFixedSize(true)
            }
        }
        val layout = (this.view as ViewGroup?)

        layout?.apply {
            removeAllViews()
            addView(view)
        }
    }

    fun showError() {
        try {
            // Nothing runs while no activity is attached.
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
            // Falls back to the message layout when posting the list throws.
            showError()
        }
    }
}
