/*
 * Shows a list of spotlight promotions, or a "no spotlight" message, inside the fragment's root
 * view. onCreateView saves the inflater and container for later and returns either a no-content
 * view, when InfoHelper reports an error, or a placeholder layout. Loaders then call SpotLightSet
 * with promos or NoSpotlightSet, and either one replaces the children of the root view on the UI
 * thread. The host activity, when it implements OnListFragmentInteractionListener, is passed to
 * the adapter to handle item interactions.
 */
package com.valtaria.salesforsteam.fragment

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
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.adapter.SpotlightRecyclerViewAdapter
import com.valtaria.salesforsteam.helper.InfoHelper
import com.valtaria.salesforsteam.helper.OnListFragmentInteractionListener
import com.valtaria.salesforsteam.model.DailyPromo
import java.util.ArrayList

class SpotlightFragment : Fragment() {
    /**
     * container and inflater are set in onCreateView, so it must run before either Set method.
     */
    private var container: ViewGroup? = null
    private lateinit var inflater: LayoutInflater
    /**
     * This is non-null only while the fragment is attached to a host that implements the
     * interface.
     */
    private var mListener: OnListFragmentInteractionListener? = null

    fun NoSpotlightSet() {
        try {
            // runOnUiThread lets background loaders call this. Nothing happens when the fragment
            // is detached and activity is null, or when it detaches before the block runs.
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                // When the fragment has no view yet, layout is null and the new content is
                // inflated but never shown.
                val layout: ViewGroup? = view as ViewGroup?
                val view = inflater.inflate(R.layout.nocontent, container, false)
                val view_textview: TextView = view.findViewById(R.id.nocontent_label) as TextView
                view_textview.text = resources.getString(R.string.nospotlight_text)
                // Old children are removed first, so only one content view is ever displayed.
                layout?.removeAllViews();
                layout?.addView(view);
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    fun SpotLightSet(promos: ArrayList<DailyPromo>) {
        try {
            activity?.runOnUiThread {
                val view = inflater.inflate(R.layout.spotlight_list, container, false)
                if (view is RecyclerView) {
                    with(view) {
                        layoutManager = LinearLayoutManager(context)
                        // The adapter gets mListener as it is at this moment, which may be null.
                        adapter = SpotlightRecyclerViewAdapter(promos, mListener)
                        setHasFixedSize(true)
                    }
                }
                // The label is needed because the local view declared above shadows the fragment's
                // view property.
                val layout: ViewGroup? = this@SpotlightFragment.view as ViewGroup?
                layout?.removeAllViews();
                layout?.addView(view);
            }
        } catch (e: Exception) {
            // On the UI thread, runOnUiThread runs the block at once, so its exceptions reach this
            // catch and the no-content view replaces the list. Blocks posted from other threads
            // run later, outside this try.
            Log.e("SalesforSteam", e.toString())
            NoSpotlightSet()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        this.container = container
        this.inflater = inflater
        // The error flag is read only when the view is created; later results arrive through the
        // Set methods.
        return if (InfoHelper.staticHelpers.getError()) {
            val view: View
            view = inflater.inflate(R.layout.nocontent, container, false)
            val view_textview: TextView = view.findViewById(R.id.nocontent_label) as TextView
            view_textview.text = resources.getString(R.string.nospotlight_text)
            view
        } else {
            inflater.inflate(R.layout.fragment_main, container, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host becomes the listener only when it implements the interface; otherwise mListener
        // stays null.
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }
}
