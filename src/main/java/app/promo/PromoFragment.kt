/*
 * Shows one daily promotion as a card, with an optional review summary, media thumbnails and a
 * store-page preview. onCreateView saves the inflater and container and shows a placeholder or an
 * error card. showPromo builds the card on the UI thread and, for "/app" links, fetches a store
 * page whose OkHttp callback passes parsed images and review data to addThumbnails and
 * showDetails. Tapping the card's share image fetches a hover page that showHtmlSheet shows in a
 * bottom-sheet WebView, and isSheetShowing keeps one sheet open at a time. onCreateView must run
 * before the other methods, because they all inflate with the saved inflater.
 */
package app.promo

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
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
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import app.model.DailyPromo
import app.model.Exchange
import app.model.GameImage
import app.model.GameReview

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.valtaria.salesforsteam.R
import com.valtaria.salesforsteam.activity.FullImageActivity
import com.valtaria.salesforsteam.activity.FullPlayerActivity
import com.valtaria.salesforsteam.manager.ItemTextParser
import com.valtaria.salesforsteam.manager.SettingsManager

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import app.common.FeatureFlags
import util.ImageList

import app.feedback.Snackbars

import com.google.android.gms.ads.AdRequest
import com.google.android.material.bottomsheet.BottomSheetDialog

import steam.store.SteamPageLoader

import kotlinx.coroutines.runBlocking

import java.io.IOException

/**
 * All inflation goes through the inflater and container saved in onCreateView, and isSheetShowing
 * is read from both the network thread and the UI thread.
 */
class PromoFragment : Fragment() {
    /**
     * Set to true in showHtmlSheet after dialog.show() and back to false by the dialog's dismiss
     * listener. openPromoLink's callback reads it first on the network thread, and showHtmlSheet
     * reads it again on the UI thread.
     */
    private var isSheetShowing = false
    /**
     * Created on first access, which happens inside runBlocking in showPromo or openPromoLink.
     * After that, every fetch from this fragment instance uses the same SteamPageLoader.
     */
    private val repository by lazy { createRepository() }
    /**
     * Assigned in onCreateView. Any later method that inflates will throw
     * UninitializedPropertyAccessException if it is called before onCreateView.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Given as the parent to every inflate call with attachToRoot false. Inflated views get layout
     * params that match it but are not attached to it. It may be null.
     */
    private var container: ViewGroup? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.container = container
        this.inflater = inflater
        // When FeatureFlags reports an error, the fragment starts on the same error card that
        // showEmptyState builds, not on the waiting layout.
        if (FeatureFlags.hasError()) {
            return inflater.inflate(R.layout.card_loading, container, false).apply {
                val textView = findViewById<TextView>(R.id.textView)
                textView.text = this@PromoFragment.resources.getString(R.string.error_check_game_card)
            }
        }
        // A placeholder that showPromo and showEmptyState later remove from the root view.
        return inflater.inflate(R.layout.card_aguarde, container, false)
    }

    /**
     * May be called from any thread, because all view work is posted to the UI thread. density is
     * only passed on to addThumbnails.
     */
    fun showPromo(promo: DailyPromo, language: String, region: Exchange, density: Float) {
        try {
            // If the fragment is not attached, activity is null and nothing is built or shown.
            activity?.runOnUiThread {
                // Each call inflates a new card. It replaces the root view's content near the end
                // of this block.
                val promoCard = inflater.inflate(R.layout.card, container, false)
                // The fields below and showDetails all share one Animation instance.
                val animation = AnimationUtils.loadAnimation(activity, R.anim.fadein)
                val imgShare = promoCard.findViewById<ImageView>(R.id.imgShare)
                // Tapping the image opens the HTML preview sheet, not the external link.
                imgShare.setOnClickListener { openPromoLink(promo, language) }
                (activity ?: context)?.let { appContext ->
                    promo.image?.takeUnless { it.isNullOrEmpty() }?.let {
                        Glide.with(appContext).load(promo.image).into(imgShare)
                    }
                }
                val txtCountry = promoCard.findViewById<TextView>(R.id.txtCountry)
                txtCountry.text = region.name

                // An empty or null discount leaves the layout's default text. The animation is
                // only attached with setAnimation here, while showDetails starts it explicitly.
                promo.discount?.takeUnless { it.isNullOrEmpty() }?.let {
                    val txtRegion = promoCard.findViewById<TextView>(R.id.txtRegion)
                    txtRegion.text = promo.discount
                    txtRegion.animation = animation
                }
                promo.original?.takeUnless { it.isNullOrEmpty() }?.let {
                    promoCard.findViewById<TextView>(R.id.textViewPrice)
                        .apply {
                            this.text = promo.original
                            // The strike-through flag is ORed into the existing paint flags, so
                            // flags already set on the view are kept.
                            this.paintFlags = this.paintFlags or STRIKE_THRU_TEXT_FLAG
                            this.animation = animation
                        }
                }
                promo.promo?.takeUnless { it.isNullOrEmpty() }?.let {
                    promoCard.findViewById<TextView>(R.id.textViewPromo)
                        .apply {
                            this.text = promo.promo
                            this.animation = animation
                        }
                }
                // Tapping the image area opens the promo link in whatever app handles the URL. Any
                // exception, such as no app handling it, is swallowed and the tap does nothing.
                promoCard.findViewById<LinearLayout>(R.id.imgLayout).setOnClickListener {
                    try {
                        // Adds country and language query parameters to the promo's link, so the
                        // URL is expected to already contain a query. For example, "p?id=1" with
                        // code "BR" and language "pt" becomes "p?id=1&cc=BR&l=pt".
                        val link =
                            String.format(
                                "%s&cc=%s&l=%s",
                                promo.link,
                                region.code,
                                language
                            )
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(link)
                        startActivity(i)
                    } catch (ex: Exception) {
                    }
                }
                // The ad is loaded in its own try, so an ad failure is logged and the rest of the
                // card still gets built.
                try {
                    val mAdView = promoCard.findViewById<AdView>(R.id.adView)
                    mAdView.loadAd(
                        AdRequest.Builder()
                            .build()
                    )
                } catch (e: Exception) {
                    Log.e("SalesforSteam", e.toString())
                }
                // The review and thumbnail request runs only for a non-empty link. Otherwise the
                // card shows only the promo's own fields.
                promo.link?.takeUnless { it.isNullOrEmpty() }?.let { link ->
                    val callback = object : Callback {
                        // A network failure is only logged, and the card keeps its basic fields.
                        override fun onFailure(call: Call, e: IOException) {
                            Log.e("SalesforSteam", e.toString())
                        }

                        // Runs on OkHttp's callback thread. Changes to the card are left to
                        // addThumbnails and showDetails, which post their work to the UI thread.
                        override fun onResponse(call: Call, response: Response) {
                            try {
                                // With no body there is nothing to parse, so nothing more is
                                // shown.
                                if (response.body == null) {
                                    return
                                }
                                // string() reads the whole body into memory, and it can be read
                                // only once.
                                val html: String? = response.body?.string()
                                val itemTextParser = ItemTextParser()
                                if (html.isNullOrEmpty()) return
                                // Returns a nullable pair. Its first value is the media list for
                                // the thumbnail strip, and its second is the review shown by
                                // showDetails.
                                val details = itemTextParser.parseDetails(promo, html)
                                val size =
                                    details?.first?.size ?: 0
                                // Thumbnails and review are shown together or not at all. For
                                // example, a review with zero images adds neither.
                                if (size > 0 && details?.second != null) {
                                    val thumbnails =
                                        promoCard.findViewById<LinearLayout>(R.id.thumbnails)
                                    // ImageList is reset before addThumbnails appends still-image
                                    // URLs later on the UI thread, so the list starts empty for
                                    // this response.
                                    ImageList.setImages(ArrayList())
                                    addThumbnails(details.first, density, thumbnails)
                                    showDetails(promoCard, animation, details.second)
                                }
                            } catch (e: Exception) {
                                Log.e("SalesforSteam", e.toString())
                            }
                        }
                    }
                    // Only links containing "/app" load review details. The path is kept
                    // from "/app" onward, so "x/app/10/y" becomes "/app/10/y".
                    if (link.contains("/app")) {
                        val appPath = link.substring(link.indexOf("/app"))
                        // Waits on the calling thread, which is the UI thread here, until
                        // fetchSearchPage returns. The page itself arrives later through callback.
                        runBlocking {
                            repository.fetchSearchPage(appPath, language, callback)
                        }
                    }
                }
                // The fragment's root view becomes the card's holder. If the view is null, the new
                // card is dropped.
                val scrollView: ViewGroup? = view as ViewGroup?
                if (scrollView != null) {
                    scrollView.removeAllViews()
                    scrollView.addView(promoCard)
                }
            }
        } catch (e: Exception) {
            // Catches exceptions from posting, and from the lambda when runOnUiThread runs it at
            // once because showPromo was already called on the UI thread. In both cases the card
            // is replaced by the error card.
            Log.e("SalesforSteam", e.toString())
            showEmptyState()
        }
    }

    /**
     * Fetches the game's hover page and shows it in a sheet. Every failure path ends in showToast,
     * except when the checks below fail, in which case nothing happens.
     */
    private fun openPromoLink(promo: DailyPromo, language: String) {
        val link = promo.link
        // The sheet opens only for links containing "http" and only when the promo has a
        // game code.
        if (!link.isNullOrEmpty() && link.contains("http")) {
            // Blocks the caller until fetchHoverPage returns. The HTML is delivered later to the
            // callback below.
            runBlocking {
                val gid = promo.gameCode
                if (!gid.isNullOrEmpty()) {
                    // The hover page is requested by the promo's game code, the language and the
                    // promo's storeType.
                    requireRepository().fetchHoverPage(
                        gid,
                        language,
                        promo.storeType,
                        object : Callback {
                            // A network failure shows the error snackbar.
                            override fun onFailure(call: Call, e: IOException) {
                                showToast()
                            }

                            override fun onResponse(call: Call, response: Response) {
                                try {
                                    val htmlResponse = response.body?.string()
                                    if (htmlResponse.isNullOrEmpty()) {
                                        showToast()
                                        return
                                    }
                                    // A first check on the network thread skips building the HTML
                                    // while a sheet is already open.
                                    if (!isSheetShowing) {
                                        // Steam store stylesheets so the fetched fragment renders like the store page
                                        val html = "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><meta name=\"theme-color\" content=\"#171a21\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/motiva_sans.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_global.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/buttons.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/css/v6/store.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/css/v6/home.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/css/v6/creator_hub.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://steamstore-a.akamaihd.net/public/shared/css/shared_responsive.css\" rel=\"stylesheet\" type=\"text/css\"></head>" +
                                                htmlResponse
                                        // The promo's link is what the sheet's share button
                                        // sends. It was checked non-empty at the top of
                                        // openPromoLink.
                                        showHtmlSheet(html, promo.link!!)
                                    }
                                } catch (e: Exception) {
                                    showToast()
                                }
                            }
                        }
                    )
                }
            }
        }

    }

    /**
     * Builds and shows a new bottom sheet that renders html and can share link. Calls that arrive
     * while a sheet is open are ignored.
     */
    private fun showHtmlSheet(html: String, link: String) {
        try {
            activity?.runOnUiThread {
                // Checked again here: two responses can both pass the check on the network thread.
                if (isSheetShowing) return@runOnUiThread
                // A new dialog is created for every sheet. Nothing holds it after it is dismissed.
                val dialog =
                    BottomSheetDialog(requireActivity())
                val sheetView =
                    inflater.inflate(R.layout.html_sheet, container, false)
                val progressBar = sheetView.findViewById<ProgressBar>(R.id.barHosts)
                val imgHide = sheetView.findViewById<ImageView>(R.id.hide)
                // Shares the link through the system chooser as plain text.
                imgHide.setOnClickListener {
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, link)
                        type = "text/plain"
                    }
                    startActivity(Intent.createChooser(shareIntent, null))
                }
                // The progress bar stays visible until the WebView reports onPageFinished.
                progressBar.visibility = View.VISIBLE
                val mWebView = sheetView.findViewById<WebView>(R.id.webView)
                mWebView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        progressBar.visibility = View.GONE
                        // Once the page has finished loading the progress bar is hidden and the
                        // share button shown.
                        imgHide.visibility = View.VISIBLE
                    }
                }
                mWebView.isVerticalScrollBarEnabled = true
                // The grey background shows in the WebView behind the page while it loads.
                mWebView.setBackgroundColor(Color.parseColor("#E2E9EF"))
                // The markup is Base64-encoded and loaded with the "base64" encoding, so
                // characters such as '#' and '%' in the HTML are not treated as URL syntax by
                // loadData.
                val base64 = Base64.encodeToString(html.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
                mWebView.loadData(base64, "text/html; charset=utf-8", "base64")
                dialog.setContentView(sheetView)
                // Cancelling by touching outside or pressing back also dismisses the dialog, so
                // the flag is always cleared and a later tap can open a new sheet.
                dialog.setOnDismissListener { isSheetShowing = false }
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.show()
                // Set on the UI thread right after show(), so a second queued call sees it at the
                // check above and returns.
                isSheetShowing = true
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Shows the game-price error through Snackbars on the UI thread, so network callbacks can call
     * it directly.
     */
    private fun showToast() {
        try {
            activity?.runOnUiThread {
                Snackbars.make(requireActivity(), resources.getString(R.string.error_game_price), Toast.LENGTH_SHORT, true).show()
            }
        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * For each media entry it builds a thumbnail and adds it to the strip in list order. Videos
     * use the ImageView inside an inflated thumbnail_video layout, and stills use a bare
     * ImageView. Entries with an empty image URL are never added to the strip.
     */
    private fun addThumbnails(
        images: ArrayList<GameImage>,
        density: Float,
        thumbnails: LinearLayout
    ) {
        try {
            activity?.runOnUiThread {
                for (index in images.indices) {
                    var videoThumb: View? = null
                    val thumb: ImageView = if (images[index].isVid) {
                        videoThumb =
                            inflater.inflate(R.layout.thumbnail_video, container, false)
                        val video = videoThumb.findViewById<ImageView>(R.id.video)
                        val imageBackground =
                            videoThumb.findViewById<ImageView>(R.id.imageBackground)
                        imageBackground.scaleType = ImageView.ScaleType.CENTER
                        video
                    } else
                        ImageView(activity).apply {
                            // Each still image appends its URL, or "" when it is null, to the
                            // shared ImageList in the same order as the list.
                            ImageList.getImages().add(images[index].image ?: "")
                        }
                    thumb.id =
                        index  // id which we will use to identify the image view
                    // These minimums are in raw pixels and are not scaled by density.
                    thumb.minimumHeight = 176  // give some default height
                    thumb.minimumWidth = 313  // give some default width
                    (activity ?: context)?.let { appContext ->
                        images[index].image.takeUnless { it.isNullOrEmpty() }?.let {
                            Glide.with(appContext)
                                .load(images[index].image)
                                .centerCrop()
                                .into(thumb)

                            // The thumbnail's id is its index, so the listener uses it to look up
                            // the matching entry in images.
                            thumb.setOnClickListener {
                                try {
                                    val id = thumb.id
                                    // A video opens in FullPlayerActivity when the player setting
                                    // is enabled, and otherwise through an ACTION_VIEW intent
                                    // typed "video/mp4". A still image opens in FullImageActivity.
                                    // Entries with an empty URL do nothing.
                                    if (images[id].isVid) {
                                        if (!images[id].video.isNullOrEmpty()) {
                                            val applicationContext =
                                                requireActivity().applicationContext
                                            if (SettingsManager.getManager(applicationContext)
                                                    .isPlayerEnabled
                                            ) {
                                                val intent = Intent(
                                                    activity,
                                                    FullPlayerActivity::class.java
                                                )
                                                intent.putExtra(getString(R.string.str_game_name), images[id].video)
                                                startActivity(intent)
                                            } else {
                                                val intent = Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(images[id].video)
                                                )
                                                // setDataAndType sets the URI and the MIME type
                                                // together, because setType alone would clear the
                                                // data set in the constructor.
                                                intent.setDataAndType(
                                                    Uri.parse(images[id].video),
                                                    "video/mp4"
                                                )
                                                startActivity(intent)
                                            }
                                        }
                                    } else if (!images[id].image.isNullOrEmpty()) {
                                        val intent =
                                            Intent(activity, FullImageActivity::class.java)
                                        intent.putExtra("imagem", images[id].image)
                                        startActivity(intent)
                                    }
                                } catch (ex: Exception) {
                                    Log.e("SalesforSteam", ex.toString())
                                }
                            }

                            // For videos, the inflated wrapper is added instead of the inner
                            // ImageView, so the background image stays with the thumbnail.
                            if (images[index].isVid) {
                                // The params are reused only when inflation against container
                                // produced ConstraintLayout params. Otherwise new wrap-content
                                // params are made, so both branches end with a 10-pixel end
                                // margin.
                                val params = videoThumb?.layoutParams as? ConstraintLayout.LayoutParams
                                    ?: ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                                    )
                                params.marginEnd = 10
                                videoThumb?.layoutParams = params
                                thumbnails.addView(videoThumb)
                            } else {
                                val params = thumb.layoutParams as? ConstraintLayout.LayoutParams
                                    ?: ConstraintLayout.LayoutParams(
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                                    )
                                params.marginEnd = 10
                                thumb.layoutParams = params
                                thumbnails.addView(thumb)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Log.e("SalesforSteam", e.toString())
        }
    }

    /**
     * Replaces the root view's content with the error card used by onCreateView's error branch.
     * showPromo calls it when building the card throws.
     */
    fun showEmptyState() {
        try {
            activity?.runOnUiThread {
                val scrollView: ViewGroup? = view as ViewGroup?
                val playErrorCard =
                    inflater.inflate(R.layout.card_loading, container, false).apply {
                        val textView = findViewById<TextView>(R.id.textView)
                        textView.text = this@PromoFragment.resources.getString(R.string.error_check_game_card)
                    }
                if (scrollView != null) {
                    scrollView.removeAllViews()
                    scrollView.addView(playErrorCard)
                }
            }
        } catch (ex: Exception) {
            Log.e("SalesforSteam", ex.toString())
        }
    }

    /**
     * Fills the review fields of an existing card. Title and subtitle are skipped when null or
     * empty, while message and percentage are skipped only when null.
     */
    private fun showDetails(
        promoCard: View,
        animation: Animation,
        details: GameReview
    ) {
        try {
            activity?.runOnUiThread {
                details.title?.takeUnless { it.isNullOrEmpty() }?.let {
                    promoCard.findViewById<TextView>(R.id.txtGameName).apply {
                        this.text = details.title
                        this.startAnimation(animation)
                    }
                }
                details.subtitle?.takeUnless { it.isNullOrEmpty() }?.let {
                    promoCard.findViewById<TextView>(R.id.txtInfo).apply {
                        this.text = details.subtitle
                        this.startAnimation(animation)
                    }
                }
                details.message?.let {
                    promoCard.findViewById<TextView>(R.id.txtMessage).apply {
                        // Only the Mixed and Negative statuses recolour the message. Any other
                        // status keeps the layout's default text colour.
                        if (details.status == GameReview.ReviewStatus.Mixed) this.setTextColor(
                            this@PromoFragment.resources.getColor(
                                R.color.mixed
                            )
                        )
                        if (details.status == GameReview.ReviewStatus.Negative) this.setTextColor(
                            this@PromoFragment.resources.getColor(R.color.negative)
                        )
                        this.text = details.message
                        this.startAnimation(animation)
                    }
                }
                details.percentage?.let {
                    promoCard.findViewById<TextView>(R.id.txtTotal).apply {
                        this.text = details.percentage
                        this.startAnimation(animation)
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("SalesforSteam", ex.toString())
        }
    }
    /**
     * requireRepository returns the lazy property, so both names reach the same SteamPageLoader
     * instance.
     */
    private fun createRepository() = SteamPageLoader()
    private fun requireRepository() = repository
}
