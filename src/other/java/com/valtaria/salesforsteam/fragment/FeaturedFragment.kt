/*
 * Shows a list of featured game promotions and, when one is tapped, fetches that game's HTML and
 * displays it in a bottom sheet holding a WebView. onCreateView saves the inflater and container
 * and shows either an error layout or a placeholder. The host then calls FeaturedSet with the
 * promotions, or NoFeaturedSet, and either one replaces the root view's children on the UI thread.
 * The adapter reports taps back through onListFragmentInteraction, and the provider answers on a
 * network thread. DialogInfoGame or ErrorDialogInfoGame then post the result to the UI thread,
 * with dialogOpen keeping at most one sheet open.
 */
package com.valtaria.salesforsteam.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.adapter.FeaturedRecyclerViewAdapter
import com.valtaria.salesforsteam.helper.InfoHelper
import com.valtaria.salesforsteam.helper.OnClickFragmentInteractionListener
import com.valtaria.salesforsteam.helper.OnListFragmentInteractionListener
import com.valtaria.salesforsteam.model.GamePromo
import com.valtaria.salesforsteam.provider.SteamStoreProvider

import es.dmoral.toasty.Toasty

import java.io.IOException
import java.util.ArrayList

import kotlinx.coroutines.runBlocking

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Implements OnClickFragmentInteractionListener so that FeaturedRecyclerViewAdapter can hand row
 * taps back to this fragment.
 */
class FeaturedFragment : Fragment(), OnClickFragmentInteractionListener {

    /**
     * Both listeners come from the host activity in onAttach and stay null if the host does not
     * implement the interface.
     */
    private var mListener: OnListFragmentInteractionListener? = null
    private var spListener: SwipeRefreshLayout.OnRefreshListener? = null
    /**
     * Set in onCreateView and reused by every later inflate, so onCreateView must run before
     * FeaturedSet, NoFeaturedSet or DialogInfoGame.
     */
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    /**
     * The provider is created on the first tap, not when the fragment is built.
     */
    private val steamProvider by lazy{SteamStoreProvider()}
    /**
     * True from the moment a sheet is shown until it is dismissed or fails to build. It is read on
     * both the network thread and the UI thread.
     */
    var dialogOpen : Boolean = false
    /**
     * Assigned by FeaturedSet and read on each tap. A tap before FeaturedSet throws
     * UninitializedPropertyAccessException, which the catch in onListFragmentInteraction logs.
     */
    lateinit var language:String

    /**
     * Replaces the fragment's content with the no-content layout showing the no-promotions text.
     * The work is posted to the UI thread so callers on background threads can use it.
     */
    fun NoFeaturedSet(){
        try {
            activity?.runOnUiThread {
                // resources and the view are unusable once the fragment is detached, so late calls
                // are dropped.
                if (!isAdded) return@runOnUiThread
                var root = view as ViewGroup?
                val noviewTemp = inflater.inflate(R.layout.nocontent, container, false)
                noviewTemp.findViewById<TextView>(R.id.nocontent_label).text =
                    resources.getString(R.string.nopromos_text)
                // root is null when the view has not been created; the safe calls then make this a
                // no-op.
                root?.removeAllViews()
                root?.addView(noviewTemp)
            }

        }catch (ex:Exception){
            Log.e("SalesforSteam",ex.toString())
        }
    }

    /**
     * Builds a fresh list layout around promos, stores language for later detail requests and
     * swaps the new layout in on the UI thread.
     */
    fun FeaturedSet(promos: ArrayList<GamePromo>,language:String){
        try{
            this.language=language
            activity?.runOnUiThread {


                val viewTemp = inflater.inflate(R.layout.featured_list, container, false)
                val list = viewTemp.findViewById<View>(R.id.listfeatured)
                val swipeRefresh = viewTemp.findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
                // The adapter and layout manager are attached only when the found view really is a
                // RecyclerView.
                if (list is RecyclerView) {
                    with(list) {
                        layoutManager = LinearLayoutManager(list.context)
                        // mListener goes to the adapter as the list listener, and this fragment is
                        // passed as the click listener that receives onListFragmentInteraction.
                        adapter = FeaturedRecyclerViewAdapter(promos,mListener,this@FeaturedFragment)
                        setHasFixedSize(true)
                    }
                }
                // Pull-to-refresh is handled by the host activity. If the host does not implement
                // the listener, spListener is null and refreshing has no handler.
                swipeRefresh.setOnRefreshListener(spListener)
                // The current children are replaced rather than the fragment view itself, so
                // repeated calls swap lists in place.
                var root = view as ViewGroup?
                root?.removeAllViews()
                root?.addView(viewTemp)
            }
        }catch (ex:Exception){
            Log.e("SalesforSteam",ex.toString())
            NoFeaturedSet()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.container = container
        this.inflater = inflater
        val view: View


        // A global error flag decides the first layout. Otherwise fragment_main stays as a
        // placeholder until FeaturedSet or NoFeaturedSet replaces its children.
        if(InfoHelper.staticHelpers.error){

            view = inflater.inflate(R.layout.nocontent, container, false)
            view.findViewById<TextView>(R.id.nocontent_label).text =
                resources.getString(R.string.nopromos_text)



        }else{

            view = inflater.inflate(R.layout.fragment_main, container, false)

        }
        return view
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each interface is checked on its own, so a host may supply either listener, both or
        // neither.
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        }
        if (context is SwipeRefreshLayout.OnRefreshListener) {
            spListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Only mListener is cleared here; spListener keeps its reference.
        mListener = null
    }


    /**
     * Fetches detail HTML only for items whose link contains "http" and that have a non-empty code
     * and a non-null type. For example, an item with an empty code is ignored with no feedback.
     */
    override fun onListFragmentInteraction(item: GamePromo) {
        try {
            if (item.Link().contains("http"))
            {
                runBlocking {

                    if (!item.code.isNullOrEmpty() && item.type != null
                    ) {
                        // The result arrives through the OkHttp Callback on a network thread, not
                        // as a return value.
                        steamProvider.GetInfo(
                            item.code!!, language,item.type!!,object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    // A network failure only shows the error toast; no dialog
                                    // state changes.
                                    ErrorDialogInfoGame()

                                }

                                override fun onResponse(call: Call, response: Response) {
                                    try {
                                        // A null body or an empty string both count as failure and
                                        // show the error toast.
                                        val html = response.body?.string()
                                        if (html.isNullOrEmpty()) {
                                            ErrorDialogInfoGame()
                                            return

                                                }
                                            // Skips building the page while a sheet is already
                                            // showing.
                                            if(!dialogOpen)
                                            {
                                                // Prepends a head with a UTF-8 charset, a
                                                // device-width viewport, a theme colour and the
                                                // store's stylesheets, so the returned HTML fragment
                                                // renders styled and sized to the screen.
                                                var finalHtml=
                                                    "<head><meta http-equiv=\"Content-Type\" " +
                                                            "content=\"text/html; charset=UTF-8\"><meta " +
                                                            "name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                                                            "<meta name=\"theme-color\" content=\"#171a21\">" +
                                                            "<link href=\"https://steamstore-a.akamaihd.net/public/shared/css/motiva_sans.css\" " +
                                                            "rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_global.css\" " +
                                                            "rel=\"stylesheet\" type=\"text/css\">" +
                                                            "<link href=\"https://steamstore-a.akamaihd.net/public/shared/css/buttons.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                            "<link href=\"https://steamstore-a.akamaihd.net/public/css/v6/store.css\" " +
                                                            "rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/css/v6/home.css\" " +
                                                            "rel=\"stylesheet\" type=\"text/css\">" +
                                                            "<link href=\"https://steamstore-a.akamaihd.net/public/css/v6/creator_hub.css\" " +
                                                            "rel=\"stylesheet\" type=\"text/css\"><link " +
                                                            "href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_responsive.css\" " +
                                                            "rel=\"stylesheet\" type=\"text/css\"></head>"+html

                                                // The item link is passed along so the sheet's share
                                                // button can send it.
                                                DialogInfoGame(finalHtml, item.Link())
                                            }

                                        } catch (ex: Exception) {
                                            ErrorDialogInfoGame()
                                        }
                                    }
                                }

                            )

                    }
                }
            }
        }
        catch (ex:Exception){
            Log.e("SalesforSteam",ex.toString())
        }

    }

    /**
     * Shows the problem toast on the UI thread. The isAdded check matters because requireActivity
     * and resources throw once the fragment is detached.
     */
    internal fun ErrorDialogInfoGame() {
        try{
        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            Toasty.error(
                requireActivity(),
                resources.getString(R.string.problem_text), Toast.LENGTH_SHORT, true
            ).show()
        }
    }catch (ex:java.lang.Exception){
            Log.e("SalesforSteam",ex.toString())

        }
    }

    /**
     * Builds and shows a bottom sheet whose WebView renders finalHtml and whose share icon sends
     * link.
     */
    internal fun DialogInfoGame(finalHtml: String, link: String)
    {
        try {
            activity?.runOnUiThread {
                // Re-checked here, as two responses can both pass the network-thread check.
                if (dialogOpen) return@runOnUiThread
                try {


                    // A new dialog is made for every call; nothing is reused between sheets.
                    var bottomSheetDialog = BottomSheetDialog(requireActivity())


                    val viewTemp = inflater.inflate(R.layout.webview, container, false)

                        var progressBar = viewTemp?.findViewById<View>(R.id.progressBarWebView) as ProgressBar
                        progressBar.visibility = View.VISIBLE
                        val wblike = viewTemp.findViewById<View>(R.id.wbshare) as ImageView
                        // Sends the link as plain text through the system chooser.
                        wblike.setOnClickListener {
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_TEXT, link)
                            intent.type = "text/plain"
                            startActivity(Intent.createChooser(intent, null))
                        }

                        val webView = (viewTemp.findViewById<View>(R.id.webview) as WebView)
                        webView.webViewClient = object : WebViewClient() {
                            // When the page finishes, the spinner is hidden and the share icon is
                            // shown.
                            override fun onPageFinished(view: WebView, url: String) {
                                progressBar.visibility = View.GONE
                                wblike.visibility = View.VISIBLE
                            }
                        }

                        webView.isVerticalScrollBarEnabled = true
                        webView.setBackgroundColor(Color.parseColor("#E2E9EF"))

                        // The HTML is base64-encoded so that loadData receives characters such as
                        // '#' and '%' unaltered.
                        val encodedHtml =
                            Base64.encodeToString(finalHtml.toByteArray(), Base64.NO_PADDING)

                        webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
                        bottomSheetDialog.setContentView(viewTemp)
                        // Dismissing the sheet resets the flag, which lets the next tap open a new
                        // sheet.
                        bottomSheetDialog.setOnDismissListener { dialogOpen = false }
                        bottomSheetDialog.setCanceledOnTouchOutside(true)
                        bottomSheetDialog.setCancelable(true)
                        bottomSheetDialog.show()
                        // Set only after show succeeds. An exception before this point leaves or
                        // resets it to false through the catch below.
                        dialogOpen = true

                } catch (ex: Exception) {
                    Log.e("SalesforSteam",ex.toString())
                    // Cleared on failure so that one broken sheet does not block every later tap.
                    dialogOpen=false
                }
            }
        }catch (ex:Exception){
            Log.e("SalesforSteam",ex.toString())
        }
    }

}
