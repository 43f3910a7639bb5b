/*
 * Shows a list of game promos in this fragment and, when a promo is tapped, fetches its hover page
 * and displays it in a bottom-sheet web view. The host first calls showPromos, which stores the
 * language and posts showPromoList to the UI thread; each item tap then goes through onPromoClick
 * to the repository, whose OkHttp callback wraps the body in a styled head and hands it to
 * showHtmlDialog. The dialogShown flag is shared between the network callback and the UI thread so
 * that at most one dialog is open at a time, and dismissal clears it. onCreateView must run before
 * any show method, because that is where inflater and container are captured.
 */
package app.promo

import app.common.FeatureFlags
import app.common.ItemActionListener
import app.common.ItemClickListener
import app.feedback.Snackbars
import app.model.GamePromo
import app.ui.ItemListAdapter
import steam.store.SteamPageLoader

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import android.content.Context
import android.content.DialogInterface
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

import java.io.IOException

import kotlinx.coroutines.runBlocking

class PromoFragment2 : Fragment(), ItemActionListener {

    /**
     * Created on the first promo tap, not when the fragment is built.
     */
    private val repository by lazy { SteamPageLoader() }

    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach.
     */
    private var listener: ItemClickListener? = null
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null
    /**
     * Assigned in onCreateView; every view-building method here depends on it.
     */
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    /**
     * Written on the UI thread but read on the OkHttp thread in HtmlLoadCallback.
     */
    private var dialogShown = false
    /**
     * Assigned only by showPromos; a tap before that throws, and onPromoClick catches and logs the
     * error.
     */
    private lateinit var language: String

    private fun getRepositoryInstance(): SteamPageLoader = repository

    private fun isDialogShown(): Boolean = dialogShown

    private fun markDialogDismissed(dialog: DialogInterface) {
        dialogShown = false
    }

    /**
     * Inflates a fresh list layout on every call and replaces all children of the fragment's root
     * view. If the root view does not exist yet, nothing is shown. If the inflated list view is
     * not a RecyclerView, the list is never bound.
     */
    private fun showPromoList(list: ArrayList<GamePromo>) {
        val view = inflater.inflate(R.layout.featured_list, container, false)
        val root = view.findViewById<View>(R.id.listfeatured)
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        if (root is RecyclerView) {
            root.run {
                layoutManager = LinearLayoutManager(context)
                adapter = ItemListAdapter(list, listener, this@PromoFragment2)
                setHasFixedSize(true)
            }
        }
        swipeRefresh.setOnRefreshListener(refreshListener)
        // Swap the fragment's current content for the freshly inflated list
        val parent = this.view as ViewGroup?
        parent?.run {
            removeAllViews()
            addView(view)
        }
    }

    /**
     * Replaces the fragment's content with the no-content layout and the "no promos" message.
     */
    private fun showEmptyState() {
        val parent = view as ViewGroup?
        val view = inflater.inflate(R.layout.nocontent, container, false)
        val message = view.findViewById<TextView>(R.id.nocontent_label)
        message.text = resources.getString(R.string.nopromos_text)
        parent?.run {
            removeAllViews()
            addView(view)
        }
    }

    /**
     * Builds and shows the dialog on the UI thread, wiring a share button that sends the promo URL
     * as plain text. The inner catch resets the flag so a failed build does not block later
     * dialogs; the outer catch covers runOnUiThread itself.
     */
    private fun showHtmlDialog(html: String, url: String) {
        try {
            activity?.runOnUiThread {
                // Checked again here: two responses can both pass the check on the network thread.
                if (dialogShown) return@runOnUiThread
                try {
                    val dialog = BottomSheetDialog(requireContext())
                    val view = inflater.inflate(R.layout.webview, container, false)
                    val progress = view.findViewById<ProgressBar>(R.id.progressBarWebView)
                    progress.visibility = View.VISIBLE
                    val shareIcon = view.findViewById<ImageView>(R.id.wbshare)
                    shareIcon.setOnClickListener {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_TEXT, url)
                        intent.type = "text/plain"
                        startActivity(Intent.createChooser(intent, null))
                    }
                    val webView = view.findViewById<WebView>(R.id.webview)
                    webView.webViewClient = PromoWebViewClient(progress, shareIcon)
                    webView.isVerticalScrollBarEnabled = true
                    webView.setBackgroundColor(Color.parseColor("#E2E9EF"))
                    // Base64-encoding lets loadData accept the HTML without '#' or '%' in the
                    // markup being read as URL syntax.
                    webView.loadData(Base64.encodeToString(html.toByteArray(Charsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64")
                    dialog.setContentView(view)
                    // Dismissing the dialog, by swipe, back or outside touch, clears the flag so
                    // the next tap can open a new one.
                    dialog.setOnDismissListener(::markDialogDismissed)
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    dialog.show()
                    // Set only after show succeeds, so an exception before this point leaves the
                    // flag false.
                    dialogShown = true
                } catch (e: Exception) {
                    Log.e("SalesforSteam", e.toString())
                    dialogShown = false
                }
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    private fun showErrorSnackbar() {
        Snackbars.make(requireContext(), resources.getString(R.string.problem_text), Toast.LENGTH_SHORT, true).show()
    }

    /**
     * Callers run on the OkHttp thread, so the snackbar is posted to the UI thread.
     */
    private fun showLoadError() {
        try {
            activity?.runOnUiThread(::showErrorSnackbar)
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Proceeds only when the URL starts with "http", the code is non-null and non-empty, and the
     * type is non-null; otherwise the tap does nothing. runBlocking holds the calling thread until
     * the block returns, and the page itself arrives later through HtmlLoadCallback.
     */
    override fun onPromoClick(item: GamePromo) {
        try {
            if (item.getUrl().startsWith("http")) {
                runBlocking {
                    item.getCode()?.takeUnless { it.isEmpty() }?.let {
                        if (item.getType() != null) {
                            getRepositoryInstance().fetchHoverPage(it, language, item.getType()!!, HtmlLoadCallback(item))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Stores the language used by later taps, then rebuilds the list on the UI thread; if that
     * posting throws, the empty state is shown instead.
     */
    fun showPromos(promos: ArrayList<GamePromo>, language: String) {
        try {
            this.language = language
            activity?.runOnUiThread { showPromoList(promos) }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
            showEmpty()
        }
    }

    /**
     * Safe to call from a background thread, since the view swap is posted to the UI thread.
     */
    fun showEmpty() {
        try {
            activity?.runOnUiThread(::showEmptyState)
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Captures the host as click and refresh listener when it implements those interfaces;
     * showPromoList passes both to the adapter and the swipe container.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ItemClickListener) listener = context
        if (context is SwipeRefreshLayout.OnRefreshListener) refreshListener = context
    }

    /**
     * With the feature flag on, the fragment starts with the "no promos" message; otherwise it
     * starts with fragment_main. In both cases, showPromoList or showEmptyState later replaces the
     * children of this root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = container
        this.inflater = inflater
        return if (FeatureFlags.isEnabled()) {
            val view = inflater.inflate(R.layout.nocontent, container, false)
            val message = view.findViewById<TextView>(R.id.nocontent_label)
            message.text = resources.getString(R.string.nopromos_text)
            view
        } else {
            inflater.inflate(R.layout.fragment_main, container, false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Hides the spinner and reveals the share icon only once the page has finished loading.
     */
    private class PromoWebViewClient(
        private val progressBar: ProgressBar,
        private val imageView: ImageView
    ) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            progressBar.visibility = View.GONE
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the hover-page response on an OkHttp thread; network failures, empty bodies and any
     * exception all end in the same error snackbar.
     */
    private inner class HtmlLoadCallback(private val item: GamePromo) : Callback {
        override fun onFailure(call: Call, e: IOException) = showLoadError()

        override fun onResponse(call: Call, response: Response) {
            try {
                val body = response.body?.string()
                if (body.isNullOrEmpty()) {
                    showLoadError()
                    return
                }
                // Skips building HTML when a dialog is already open; showHtmlDialog checks the
                // flag again on the UI thread.
                if (!isDialogShown()) {
                    // Prepend the Steam store stylesheets so the fetched fragment renders styled
                    val html = "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><meta name=\"theme-color\" content=\"#171a21\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/motiva_sans.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_global.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/buttons.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/css/v6/store.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/css/v6/home.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/css/v6/creator_hub.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_responsive.css\" rel=\"stylesheet\" type=\"text/css\"></head>$body"
                    showHtmlDialog(html, item.getUrl())
                }
            } catch (e: Exception) {
                showLoadError()
            }
        }
    }
}
