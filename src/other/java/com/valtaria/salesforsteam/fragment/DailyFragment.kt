/*
 * Renders a daily store promotion inside a fragment. The public DailyPromoSet inflates the promo
 * layout, binds the prices and image, and swaps it into the root view that onCreateView returned.
 * When the promo links to an app page, that page is fetched through SteamStoreProvider and scraped
 * by ScrapperManager, and the results go to ImagesGameInfo and ReviewGameInfo, which add a
 * screenshot strip and review text to the same promo view. Tapping the promo image fetches game
 * info and shows it as HTML in a bottom sheet through DialogInfoGame, or shows an error toast
 * through ErrorDialogInfoGame. onCreateView must run before any of these, because it stores the
 * inflater and container they all use.
 */
package com.valtaria.salesforsteam.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.activity.FullImageActivity
import com.valtaria.salesforsteam.activity.FullPlayerActivity
import com.valtaria.salesforsteam.helper.DailyInfoContainer
import com.valtaria.salesforsteam.helper.InfoHelper
import com.valtaria.salesforsteam.manager.ScrapperManager
import com.valtaria.salesforsteam.manager.SettingsManager
import com.valtaria.salesforsteam.model.DailyPromo
import com.valtaria.salesforsteam.model.Exchange
import com.valtaria.salesforsteam.model.GameImage
import com.valtaria.salesforsteam.model.GameReview
import com.valtaria.salesforsteam.provider.SteamStoreProvider

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.runBlocking

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException

/**
 * Hosts the daily promo. Its root view's children are swapped wholesale for either the no-content
 * layout or the promo layout. Every UI update is posted with runOnUiThread because these methods
 * are also called from OkHttp callbacks, and is skipped if the fragment has detached by then.
 */
class DailyFragment : Fragment() {
    /**
     * The parent passed by onCreateView. It is only used as the layout-params parent for later
     * inflations (attachToRoot is always false), so views are never added to it directly.
     */
    private var container: ViewGroup? = null
    /**
     * Assigned only in onCreateView. Any method that runs before then fails when it reads this
     * property.
     */
    private lateinit var  inflater: LayoutInflater
    /**
     * Set to true on the UI thread once the sheet is shown, and back to false on dismiss. It is
     * read from the network callback, and again on the UI thread before a sheet is built, to drop
     * a response that arrives while a sheet is already open.
     */
    internal var dialogOpen = false
    /**
     * Created on first use, so the provider is only built once the user taps the promo image or a
     * promo with a link is bound. The same instance is reused for all later requests.
     */
    internal val steam: SteamStoreProvider by lazy { SteamStoreProvider() }

    /**
     * Replaces everything under the root view with the no-content layout and the no-daily message.
     * DailyPromoSet also falls back to this when binding throws.
     */
    fun NoDailySet() {
        try {
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                val content = this.inflater.inflate(R.layout.nocontent, this.container, false)
                val label = content.findViewById<TextView>(R.id.nocontent_label)
                label.text = resources.getString(R.string.nodaily_text)

                // This is the view returned by onCreateView, not the inflated content. If the
                // fragment has no view yet, the cast yields null and nothing is shown.
                val layout = this.view as ViewGroup?

                if (layout != null) {
                    layout.removeAllViews()
                    layout.addView(content)
                }
            }
        }
        catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Binds one promo onto a fresh dailypromo layout on the UI thread and then swaps it in. The
     * network requests started here fill the same inflated view later, after it may already be on
     * screen. scrHeight is passed on as the density threshold used by ImagesGameInfo.
     */
    fun DailyPromoSet(promo: DailyPromo, language: String, region: Exchange, scrHeight: Float) {
        try {
            this.activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                val view = this.inflater.inflate(R.layout.dailypromo, this.container, false)

                val animFadein = AnimationUtils.loadAnimation(activity, R.anim.fadetext)

                val promoimage = view.findViewById<ImageView>(R.id.promoimage)
                promoimage.setOnClickListener {
                        // The tap does nothing unless the link contains "http" and gameCode is
                        // non-empty. Repeated taps each start a new request, and dialogOpen
                        // decides which response is shown.
                        if (promo.link != null && promo.link!!.contains("http")) {
                            runBlocking {
                                if (promo.gameCode != null && !promo.gameCode!!.isEmpty()) {
                                    steam.GetInfo(promo.gameCode!!, language, promo.type, object : Callback {
                                        override fun onFailure(call: Call, e: IOException) {
                                            ErrorDialogInfoGame()
                                        }

                                        override fun onResponse(call: Call, response: Response) {
                                            try {
                                                // A missing body becomes "", which takes the empty
                                                // branch below and shows the error toast.
                                                val responseStr: String = response.body()?.string() ?: ""

                                                if (!responseStr.isEmpty()) {
                                                    // This is a first check on the network thread. It
                                                    // skips building the HTML when a sheet is already
                                                    // open, and DialogInfoGame checks again on the UI
                                                    // thread.
                                                    if (!dialogOpen) {
                                                        // Puts a head with UTF-8, viewport and store
                                                        // stylesheet links in front of the returned
                                                        // fragment, so the HTML renders styled inside the
                                                        // WebView.
                                                        val finalHtml = "<head>" +
                                                                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                                                                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                                                                "<meta name=\"theme-color\" content=\"#171a21\">" +
                                                                "<link href=\"https://steamstore-a.akamaihd.net/public/shared/css/motiva_sans.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                                "<link href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_global.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                                "<link href=\"https://steamstore-a.akamaihd.net/public/shared/css/buttons.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                                "<link href=\"https://steamstore-a.akamaihd.net/public/css/v6/store.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                                "<link href=\"https://steamstore-a.akamaihd.net/public/css/v6/home.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                                "<link href=\"https://steamstore-a.akamaihd.net/public/css/v6/creator_hub.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                                "<link href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_responsive.css\" rel=\"stylesheet\" type=\"text/css\">" +
                                                                "</head>" + responseStr

                                                        DialogInfoGame(finalHtml, promo.link!!)
                                                    }
                                                }
                                                else {
                                                    ErrorDialogInfoGame()
                                                }
                                            }
                                            catch (e: Exception) {
                                                ErrorDialogInfoGame()
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    }

                // Glide needs a context. The activity is preferred, and the fragment context is
                // the fallback; if both are null, the image is not loaded.
                val context = this.activity ?: this.context

                context?.let {
                    if (promo.imagem != null && !promo.imagem!!.isEmpty())
                        Glide.with(it).load(promo.imagem).into(promoimage)
                }

                val region1 = view.findViewById<TextView>(R.id.tierinfo)
                // Shows the region's display name. Its code is used only when the price link is
                // built.
                region1.text = region.name

                // Each price field is set only when its string is non-empty. Otherwise the
                // layout's default text stays.
                if (promo.discount != null && !promo.discount!!.isEmpty()) {
                    val percentage = view.findViewById<TextView>(R.id.percentage)
                    percentage.text = promo.discount
                    percentage.animation = animFadein
                }

                if (promo.original != null && !promo.original!!.isEmpty()) {
                    val original = view.findViewById<TextView>(R.id.pricenormal)
                    original.text = promo.original
                    // Adds strike-through to the existing paint flags with a bitwise or, so the
                    // other flags are kept.
                    original.setPaintFlags(original.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
                    original.animation = animFadein
                }

                if (promo.promo != null && !promo.promo!!.isEmpty()) {
                    val promo1 = view.findViewById<TextView>(R.id.pricediscount)
                    promo1.text = promo.promo
                    promo1.animation = animFadein
                }

                val pricelinear = view.findViewById<LinearLayout>(R.id.pricelinear)

                pricelinear.setOnClickListener {
                    try {
                        // Appends the region code and language as extra query parameters joined
                        // with "&". For example, link "X?a=1", code "us" and language "english"
                        // give "X?a=1&cc=us&l=english".
                        val dailyLinkWithCuntry = String.format("%s&cc=%s&l=%s", promo.link, region.code, language)
                        val web = Intent("android.intent.action.VIEW")
                        val uri = Uri.parse(dailyLinkWithCuntry)

                        web.setData(uri)
                        startActivity(web)
                    }
                    catch (ignored: Exception) { }
                }

                // The ad request sits in its own try, so an ad failure only logs and does not send
                // the whole promo to NoDailySet.
                try {
                    val mAdView = view.findViewById<AdView>(R.id.adView)
                    val adRequest = AdRequest.Builder().build()

                    mAdView.loadAd(adRequest)
                }
                catch (e: Exception) {
                    Log.e("SalesforSteam", e.toString())
                }

                if (promo.link != null && !promo.link!!.isEmpty()) {
                    val dailyCallback = object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Log.e("SalesforSteam", e.toString())
                        }

                        override fun onResponse(call: Call, response: Response) {
                            try {
                                // A null body ends the callback quietly, and no images or review
                                // are added.
                                if (response.body() == null)
                                    return

                                val responseStr = response.body()?.string()
                                val scrapper = ScrapperManager()

                                if (responseStr != null && !responseStr.isEmpty()) {
                                    // GetImages scrapes the page. Its x is passed on as the image
                                    // list and its y as the review, and both are used only when x
                                    // is non-empty and y is non-null.
                                    val gameInfo = scrapper.GetImages(promo, responseStr)

                                    if (gameInfo?.x != null && gameInfo.x!!.size > 0 && gameInfo.y != null) {
                                        //Linear layout que contem as imagens
                                        val linear = view.findViewById<LinearLayout>(R.id.linear)

                                        //Limpa a lista de imagens antes de inserir novas
                                        DailyInfoContainer.setDailyImages(ArrayList<String>())

                                        // The captured promo view is used here, so the strip is
                                        // filled in even though that view was swapped in before
                                        // this response arrived.
                                        ImagesGameInfo(gameInfo.x!!, scrHeight, linear)

                                        ReviewGameInfo(view, animFadein, gameInfo.y!!)
                                    }
                                }
                            }
                            catch (e: Exception) {
                                Log.e("SalesforSteam", e.toString())
                            }
                        }
                    }

                    // Only links that contain "/app" get screenshots and review. The path is cut
                    // from the first "/app" onward, so a link ending in "/app/10/Name" sends
                    // "/app/10/Name" to GetDailyImages.
                    if (promo.link!!.contains("/app")) {
                        val index = promo.link!!.indexOf("/app")
                        val httpUrl = promo.link!!.substring(index)

                        runBlocking {
                            steam.GetDailyImages(httpUrl, language, dailyCallback)
                        }
                    }
                }

                val layout = this.view as ViewGroup?

                if (layout != null) {
                    // The old children are removed before the new promo is added. Calling this
                    // again therefore replaces the content instead of stacking copies.
                    layout.removeAllViews()

                    layout.addView(view)
                }
            }
        }
        catch (e: Exception) {
            // This catches errors thrown while the block runs inline, which happens when the
            // caller is already on the UI thread. Those errors switch the screen to the no-content
            // message.
            Log.e("SalesforSteam", e.toString())
            NoDailySet()
        }
    }

    /**
     * Builds a bottom sheet with a WebView for the given HTML and a share button that sends link
     * as plain text. dialogOpen is set once the sheet is shown and cleared when it is dismissed.
     */
    internal fun DialogInfoGame (finalHtml: String, link: String) {
        try {
            activity?.runOnUiThread {
                // Re-checked here, as two responses can both pass the network-thread check.
                if (dialogOpen || !isAdded) return@runOnUiThread
                val dialog = BottomSheetDialog(requireActivity())
                val viewWebView = (this.inflater.inflate(R.layout.webview, this.container, false))
                val progressbar = viewWebView.findViewById<ProgressBar>(R.id.progressBarWebView)

                val share = viewWebView.findViewById<ImageView>(R.id.wbshare);
                share.setOnClickListener {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, link)
                    sendIntent.type = "text/plain"

                    startActivity(Intent.createChooser(sendIntent, null))
                }

                // The progress bar shows until onPageFinished. That callback also reveals the
                // share button, so sharing only becomes possible after the page has loaded.
                progressbar.visibility = View.VISIBLE

                val webViewDialog = viewWebView.findViewById<WebView>(R.id.webview)

                webViewDialog.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        progressbar.visibility = View.GONE
                        share.visibility = View.VISIBLE
                    }
                }
                webViewDialog.setVerticalScrollBarEnabled(true)
                webViewDialog.setBackgroundColor(Color.parseColor("#E2E9EF"))

                // The HTML is passed as base64, with the "base64" encoding argument to loadData.
                // This way characters such as '#' or '%' in the markup are not read as URL syntax
                // by the data loader.
                val base64 = Base64.encodeToString(finalHtml.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
                webViewDialog.loadData(base64, "text/html; charset=utf-8", "base64")

                dialog.setContentView(viewWebView)
                // Every way of closing the sheet, including touching outside it or pressing back,
                // goes through this listener. That reopens the image tap for new sheets.
                dialog.setOnDismissListener {
                    dialogOpen = false
                }

                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.show()

                dialogOpen = true
            }
        }
        catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Shows the generic problem toast on the UI thread. It is used for network failure, an empty
     * response, and exceptions while handling the response.
     */
    internal fun ErrorDialogInfoGame() {
        try {
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                Toasty.error(requireActivity(), resources.getString(R.string.problem_text), Toasty.LENGTH_SHORT, true).show()
            }
        }
        catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Appends one view per scraped item to linear. Videos use the framelayout layout with a play
     * icon, and stills use a plain ImageView. Each still's URL is also added to the shared
     * DailyInfoContainer list, with "" when it is null.
     */
    internal fun ImagesGameInfo(imgsLoad: ArrayList<GameImage>, dens: Float, linear: LinearLayout) {
        try {
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                for (f in imgsLoad.indices) {
                    var viewFrameLayout: View? = null
                    val imgview: ImageView

                    // Video items get no entry in the shared image list. That list therefore holds
                    // only still images, in scrape order.
                    if (imgsLoad[f].isVid) {
                        val viewFrame = this.inflater.inflate(R.layout.framelayout, this.container, false)

                        viewFrameLayout = viewFrame
                        imgview = viewFrame.findViewById<ImageView>(R.id.imageView1)

                        val imgplay = viewFrame.findViewById<ImageView>(R.id.imageView2)
                        imgplay.scaleType = ImageView.ScaleType.CENTER
                    }
                    else {
                        imgview = ImageView(activity)

                        val imagensLista = DailyInfoContainer.getDailyImages()
                        val source = if (imgsLoad[f].imagem != null) imgsLoad[f].imagem!! else ""

                        imagensLista.add(source)
                    }

                    // The loop index is stored as the view id. The click listener reads it back to
                    // find its item, so ids run from 0 to size-1 inside this strip.
                    imgview.id = f
                    imgview.minimumHeight = 130
                    imgview.minimumWidth = 232

                    // Sets the minimum size from the density value. For example, 1.5 gives 65×116,
                    // while 2.0 or 3.0 keeps 130×232.
                    if (dens < 2) {
                        imgview.minimumHeight = 65
                        imgview.minimumWidth = 116
                    }

                    val context = this.activity ?: this.context

                    context?.let {
                        // Items without an image URL get neither a listener nor a view. Only the
                        // shared list entry above is kept for them.
                        if (imgsLoad[f].imagem != null && !imgsLoad[f].imagem!!.isEmpty()) {
                            Glide.with(it).load(imgsLoad[f].imagem).centerCrop().into(imgview)

                            imgview.setOnClickListener {
                                try {
                                    val f = imgview.id
                                    var classIntent: Class<*>?

                                    if (imgsLoad[f].isVid) {
                                        if (imgsLoad[f].video != null && !imgsLoad[f].video!!.isEmpty()) {
                                            val context = requireActivity().applicationContext
                                            val manager = SettingsManager.getInstance(context)

                                            // The player setting chooses the route. When it is
                                            // true, FullPlayerActivity receives the URL as the
                                            // "link" extra. When it is false, an ACTION_VIEW
                                            // intent typed "video/mp4" is handed to whatever app
                                            // can play it.
                                            classIntent = if (manager.GetPlayerSettings()) FullPlayerActivity::class.java else null

                                            if (classIntent == null) {
                                                val web = Intent(Intent.ACTION_VIEW)
                                                web.setData(Uri.parse(imgsLoad[f].video))
                                                web.setDataAndType(Uri.parse(imgsLoad[f].video), "video/mp4")
                                                startActivity(web)
                                            }
                                            else {
                                                val i = Intent(activity, classIntent)
                                                i.putExtra("link", imgsLoad[f].video)
                                                startActivity(i)
                                            }
                                        }
                                    }
                                    else {
                                        classIntent = if (imgsLoad[f].imagem == null || imgsLoad[f].imagem!!.isEmpty())
                                            null
                                        else
                                            FullImageActivity::class.java

                                        if (classIntent != null) {
                                            val i = Intent(activity, classIntent)
                                            i.putExtra("imagem", imgsLoad[f].imagem)
                                            startActivity(i)
                                        }
                                    }
                                }
                                catch (e: Exception) {
                                    Log.e("SalesforSteam", e.toString())
                                }
                            }

                            // Videos add the whole frame, which holds the thumbnail and the play
                            // icon. Stills add the bare ImageView.
                            if (imgsLoad[f].isVid) {
                                linear.addView(viewFrameLayout)
                            }
                            else {
                                linear.addView(imgview)
                            }
                        }
                    }
                }
            }
        }
        catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Fills the review area of the promo view passed in, and fades in each field it sets. Title
     * and subtitle need non-empty text, while message and percentage only need to be non-null.
     */
    internal fun ReviewGameInfo(promoView: View, animFadein: Animation, gameReview: GameReview) {
        try {
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                if (gameReview.title != null && !gameReview.title!!.isEmpty()) {
                    val review = promoView.findViewById<TextView>(R.id.userreview)
                    review.text = gameReview.title
                    review.startAnimation(animFadein)
                }

                if (gameReview.subtitle != null && !gameReview.subtitle!!.isEmpty()) {
                    val recent = promoView.findViewById<TextView>(R.id.recent)
                    recent.text = gameReview.subtitle
                    recent.startAnimation(animFadein)
                }

                if (gameReview.message != null) {
                    val review = promoView.findViewById<TextView>(R.id.status)

                    // Only the Mixed and Negative statuses change the text colour. Any other
                    // status keeps the colour from the layout.
                    if (gameReview.status == GameReview.StatusType.Mixed) {
                        review.setTextColor(resources.getColor(R.color.colorMixedReview))
                    }

                    if (gameReview.status == GameReview.StatusType.Negative) {
                        review.setTextColor(resources.getColor(R.color.colorNegativeReview))
                    }

                    review.text = gameReview.message
                    review.startAnimation(animFadein)
                }

                if (gameReview.percentage != null) {
                    val percentage = promoView.findViewById<TextView>(R.id.recentpercentage)
                    percentage.text = gameReview.percentage
                    percentage.startAnimation(animFadein)
                }
            }
        }
        catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Stores the inflater and container so the setter methods can inflate later. It returns
     * fragment_main as the root whose children those methods replace.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.container = container
        this.inflater = inflater

        val view: View?

        if (InfoHelper.staticHelpers.getError()) {
            view = inflater.inflate(R.layout.nocontent, container, false)
            val content = view.findViewById<TextView>(R.id.nocontent_label)
            content.text = resources.getString(R.string.nodaily_text)
        }
        else {
            view = inflater.inflate(R.layout.fragment_main, container, false)
        }

        return view
    }
}
