/*
 * Shows a list of updated promotions, or a "no updated" message, inside the fragment's root view.
 * It follows the same pattern as the spotlight screen: onCreateView saves the inflater and
 * container and returns either an error view or a placeholder. UpdatedSet or NoUpdatedSet then
 * swaps the root's content on the UI thread. Items are handled by the attached
 * OnListFragmentInteractionListener, if the host provides one.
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

class UpdatedFragment : Fragment() {
    private var container: ViewGroup? = null
    private lateinit var inflater: LayoutInflater
    /**
     * Set in onAttach and cleared in onDetach, so rows built after detaching get a null listener.
     */
    private var mListener: OnListFragmentInteractionListener? = null

    fun NoUpdatedSet() {
        try {
            activity?.runOnUiThread {
                // After a detach, the fragment has no resources or view to work with, so the block
                // stops here.
                if (!isAdded) return@runOnUiThread
                val layout: ViewGroup? = view as ViewGroup?
                val view = inflater.inflate(R.layout.nocontent, container, false)
                val view_textview: TextView = view.findViewById(R.id.nocontent_label) as TextView
                // Only this string differs from the spotlight screen's message.
                view_textview.text = resources.getString(R.string.noupdated_text)
                layout?.removeAllViews();
                layout?.addView(view);
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    fun UpdatedSet(promos: ArrayList<DailyPromo>) {
        try {
            activity?.runOnUiThread {
                val view = inflater.inflate(R.layout.spotlight_list, container, false)
                // Only a RecyclerView root gets a layout manager and adapter; any other root would
                // be added to the layout as it is.
                if (view is RecyclerView) {
                    with(view) {
                        layoutManager = LinearLayoutManager(context)
                        adapter = SpotlightRecyclerViewAdapter(promos, mListener)
                        // setHasFixedSize tells the RecyclerView that adapter changes do not
                        // change its own size.
                        setHasFixedSize(true)
                    }
                }
                val layout: ViewGroup? = this@UpdatedFragment.view as ViewGroup?
                layout?.removeAllViews();
                layout?.addView(view);
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            // Falls back to the message view when building the list fails before or during a block
            // that runs at once.
            NoUpdatedSet()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        this.container = container
        this.inflater = inflater
        // When InfoHelper reports an error, the message view is returned directly and the
        // placeholder is skipped.
        return if (InfoHelper.staticHelpers.getError()) {
            val view: View
            view = inflater.inflate(R.layout.nocontent, container, false)
            val view_textview: TextView = view.findViewById(R.id.nocontent_label) as TextView
            view_textview.text = resources.getString(R.string.noupdated_text)
            view
        } else {
            // fragment_main acts as the root whose children the Set methods replace.
            inflater.inflate(R.layout.fragment_main, container, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }
}
