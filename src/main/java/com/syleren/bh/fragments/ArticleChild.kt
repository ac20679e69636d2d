/*
 * Shows one article inside a fragment. The article's JSON comes through the arguments set by
 * create and is read in onAttach. onCreateView parses it with Gson, then fills the header views,
 * loads an HTML body into the WebView, starts a banner ad and sets up a two-column recommendation
 * grid, in that order. Before loading, the body is reworked as a string: the first e-mail address
 * moves to its own view, empty paragraphs and some fixed iframe sizes are removed, and a style
 * block that follows dark mode is prepended. Recommendations load on the io scheduler, arrive on
 * the main thread and are held in a CompositeDisposable. The companion functions that take a
 * fragment run with(f) on it, so they can reach its private fields and views.
 */
package com.syleren.bh.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import app.click.ArticleClickListener
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.syleren.bh.R
import com.syleren.bh.activity.ArticleDetails
import com.syleren.bh.adapter.RecomPageAdapter
import com.syleren.bh.core.Constants
import com.syleren.bh.decor.SpacingDecor
import com.syleren.bh.model.TopicDetailResponse
import com.syleren.bh.net.FeedServices
import com.syleren.bh.utils.SecureDataUtils
import com.syleren.bh.webviewhelper.baseView.ObservableWebView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher

class ArticleChild : Fragment() {

  /**
   * Raw article JSON and topic id, copied from the arguments in onAttach; they stay empty strings
   * when an argument is missing.
   */
  private var json = ""
  private var currentTid = ""
  /**
   * Set in onCreateView before setupContent, which reads it to choose the body text colour.
   */
  private var isDarkModeEnabled = false
  /**
   * Built in onCreateView from the article's url, topic tid and nid, e.g. url U, tid 5 and nid 9
   * give U?topicID=5&articleID=9; onArticleClick uses it as the link target.
   */
  private var melsadexArticleUrl = ""

  private val dateFormatter = SimpleDateFormat("dd MMM yy hh:mm", Locale.getDefault())
  private val adapter = RecomPageAdapter()
  private val composite = CompositeDisposable()
  /**
   * Opens the tapped recommendation as a new ArticleDetails and finishes the current one, so
   * recommendations replace the screen rather than stack up; it does nothing unless the host
   * activity is ArticleDetails, and any exception while starting is ignored.
   */
  private val recommendClick = object : RecomPageAdapter.RecommendClick {
    override fun onRecommendedItem(position: Int, json: String, nid: String?, tid: String?) {
      if ((activity != null) && (activity is ArticleDetails)) {
        try {
          val intent = Intent(context, ArticleDetails::class.java).apply {
            putExtra("EXTRA_ARTICLE_POSITION", position)
            putExtra("EXTRA_TOPIC_DETAIL_DATA", json)
            // The nid extra is added only when non-null, whereas tid is always put, possibly as
            // null.
            nid?.let { putExtra("EXTRA_ARTICLE_NID", nid) }
            putExtra("EXTRA_ARTICLE_TID", tid)
          }

          startActivity(intent)

          (activity as ArticleDetails).finish()
        } catch (ex: Exception) {
          // do nothing.
        }
      }
    }
  }

  @BindView(R.id.webView)
  lateinit var webView: ObservableWebView
  @BindView(R.id.shareArticle)
  lateinit var shareArticle: ImageView
  @BindView(R.id.articleImg)
  lateinit var articleImg: ImageView
  @BindView(R.id.nestScroll)
  lateinit var nestScroll: NestedScrollView
  @BindView(R.id.title)
  lateinit var title: TextView
  @BindView(R.id.email)
  lateinit var email: TextView
  @BindView(R.id.category)
  lateinit var category: TextView
  @BindView(R.id.duration)
  lateinit var duration: TextView
  @BindView(R.id.author)
  lateinit var author: TextView
  @BindView(R.id.adView)
  lateinit var adView: AdView
  @BindView(R.id.recommendHeader)
  lateinit var recommendHeader: TextView
  @BindView(R.id.rvCommend)
  lateinit var rvCommend: RecyclerView

  /**
   * A failed load hides the banner so it leaves no empty slot; the listener is attached before
   * loadAd so it is in place for that request.
   */
  private fun adsSetup() {
    val newAdRequest = AdRequest.Builder().build()

    adView.adListener = object : AdListener() {
      override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        adView.visibility = View.GONE
      }
    }

    adView.loadAd(newAdRequest)
  }

  /**
   * Expects milliseconds; setupContent multiplies the seconds value by 1000 before calling it.
   */
  private fun convertDateToStringTime(time: Long): String {
    val date = Date(time)
    return dateFormatter.format(date)
  }

  /**
   * Collects every match of the platform e-mail pattern but returns only the first, or an empty
   * string when there is none, which setupContent treats as no e-mail.
   */
  private fun getEmailFromHtml(content: String): String {
    val emails: MutableList<String> = ArrayList()
    val m: Matcher = Patterns.EMAIL_ADDRESS.matcher(content)
    while (m.find()) {
      emails.add(content.substring(m.start(0), m.end(0)))
    }
    return if (emails.isEmpty()) "" else emails[0]
  }

  /**
   * Topics "1" and "60" are fetched with topicDetailRx and every other tid with
   * topicDetailCollectionX, both with arguments 0 and 6; each subscription gives
   * ArticleChildCallback its own integer for the success and error paths.
   */
  private fun loadRecommendedData(context: Context) {
    val disposable = if ((currentTid == "1") || (currentTid == "60")) {
      FeedServices.create(context).topicDetailRx(currentTid, 0, 6)
          .subscribeOn((Schedulers.io()))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ArticleChildCallback(this, 0), ArticleChildCallback(this, 1))
    } else {
      FeedServices.create(context).topicDetailCollectionX(currentTid, 0, 6)
          .subscribeOn((Schedulers.io()))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ArticleChildCallback(this, 2), ArticleChildCallback(this, 3))
    }

    // The fragment's CompositeDisposable is disposed in onDestroy.
    composite.add(disposable)
  }

  /**
   * Newlines are always stripped first, so the result is single-line even when no link is found,
   * and an anchor split across lines can still match; it is removed only when it is exactly a
   * mailto anchor whose href and text both equal the e-mail.
   */
  private fun removeEmailFromHtml(content: String, email: String): String {
    val singleLine =
        if (content.contains("\n")) {
          content.replace("\n", "")
        } else {
          content
        }

    val replaceString = "<a href=\"mailto:$email\">$email</a>"

    return if (singleLine.contains(replaceString)) {
      singleLine.replace(replaceString, "")
    } else {
      singleLine
    }
  }

  /**
   * The title starts at 20sp and the other header lines at 15sp at the default value, and each
   * moves by the stored value's distance from the default, e.g. two above default gives 22sp and
   * 17sp; the WebView default font size takes the stored value itself, which must parse as a
   * number.
   */
  private fun resetFontSize(s: String) {
    if (s == Constants.FontSize.FONT_DEFAULT.value) {
      updateTextSize(20F, 15F, s.toFloat())
    } else {
      val diff = s.toInt() - Constants.FontSize.FONT_DEFAULT.value.toInt()
      updateTextSize((20 + diff).toFloat(), (15 + diff).toFloat(), s.toFloat())
    }
  }

  private fun setupContent(context: Context, response: TopicDetailResponse) {
    // An empty stored size leaves the layout's text sizes and the WebView default unchanged.
    val fontSize = SecureDataUtils.retrieveFontSize()

    if (fontSize.isNotEmpty()) {
      resetFontSize(fontSize)
    }

    val listingImg = response.field_image_listing_featured
    // A null or empty URL makes no image request, so the view keeps what the layout gives it.
    if ((listingImg != null) && (listingImg.isNotEmpty())) {
      Glide.with(context).load(listingImg).into(articleImg)
    }

    title.text = response.title
    category.text = response.field_article_topic?.name

    // changed holds seconds, hence the multiplication, e.g. "60" becomes 60000 ms; a null or empty
    // value shows an empty line.
    val durationTimestamp = response.changed
    duration.text =
        if (durationTimestamp.isNullOrEmpty()) {
          ""
        } else {
          convertDateToStringTime(durationTimestamp.toLong() * 1000)
        }

    val authorName = response.field_article_author?.name
    // The prefix is added only when missing, and the check ignores case, so a name already
    // starting with it is shown unchanged; no author gives a fixed default byline.
    val authorAttribution = when {
      authorName.isNullOrEmpty() -> "Oleh Berita Harian"
      authorName.startsWith("Oleh", ignoreCase = true) -> authorName
      else -> "Oleh $authorName"
    }
    author.text = authorAttribution

    val bodyInline = response.bodyInline
    val bodyText = if (bodyInline.isNullOrEmpty()) "" else bodyInline

    // If an e-mail is found, it goes into its own view and its mailto anchor is removed from the
    // body; otherwise the view is hidden and the body is used as is.
    val emailAddress = getEmailFromHtml(bodyText)

    val verifiedBodyContent =
        if (emailAddress.isNotEmpty()) {
          email.text = emailAddress
          removeEmailFromHtml(bodyText, emailAddress)
        } else {
          email.visibility = View.GONE
          bodyText
        }

    // The style also keeps images inline and no wider than the page.
    val titleColor = if (isDarkModeEnabled) "#fff" else "#000"
    // Social embed scripts are prepended so posts embedded in the body can render; they need the
    // JavaScript that webviewSetup enables before this runs.
    var tempBodyContent = "<script type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script><script async defer src=\"https://platform.instagram.com/en_US/embeds.js\"></script><style>body{color: " + titleColor + ";} img{display: inline;height: auto;max-width: 100%;}</style>" + verifiedBodyContent

    // Empty paragraphs, including ones holding only a line break, are removed so they leave no
    // blank gaps.
    if (tempBodyContent.contains("<p></p>")) {
      tempBodyContent = tempBodyContent.replace("<p></p>", "")
    }
    if (tempBodyContent.contains("<p><br /></p>")) {
      tempBodyContent = tempBodyContent.replace("<p><br /></p>", "")
    }

    // Only these three exact width and height pairs are dropped from iframe tags; iframes with
    // other sizes keep theirs.
    if (tempBodyContent.contains("<iframe width=\"560\" height=\"315\"")) {
      tempBodyContent = tempBodyContent.replace("<iframe width=\"560\" height=\"315\"", "<iframe ")
    }

    if (tempBodyContent.contains("<iframe width=\"100%\" height=\"315\"")) {
      tempBodyContent = tempBodyContent.replace("<iframe width=\"100%\" height=\"315\"", "<iframe ")
    }

    if (tempBodyContent.contains("<iframe width=\"100%\" height=\"444\"")) {
      tempBodyContent = tempBodyContent.replace("<iframe width=\"100%\" height=\"444\"", "<iframe ")
    }

    // Lazy-load images hold their URL in data-src; renaming it to src and dropping the lazyload
    // class makes the WebView load them directly.
    if (tempBodyContent.contains("<img class=\"img-responsive img-fluid lazyload\" typeof=\"foaf:Image\" data-src")) {
      tempBodyContent = tempBodyContent.replace("<img class=\"img-responsive img-fluid lazyload\" typeof=\"foaf:Image\" data-src", "<img class=\"img-responsive img-fluid\" typeof=\"foaf:Image\" src")
    }

    // With a null base URL the page gets about:blank as its base, so only absolute URLs in the
    // body resolve.
    webView.loadDataWithBaseURL(null, tempBodyContent, "text/html", "utf-8", null)
  }

  /**
   * The adapter is attached before any request so results can be added as soon as they arrive;
   * with no tid nothing is requested and the header is hidden.
   */
  private fun setupRecommanded(context: Context) {
    val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    rvCommend.layoutManager = layoutManager
    rvCommend.addItemDecoration(SpacingDecor(16))
    adapter.currentTid = currentTid
    adapter.setListener(recommendClick)
    rvCommend.adapter = adapter

    if (currentTid.isNotEmpty()) {
      loadRecommendedData(context)
    } else {
      recommendHeader.visibility = View.GONE
    }
  }

  private fun setupShareItem(response: TopicDetailResponse, context: Context) {
    shareArticle.setOnClickListener(ArticleClickListener(response, this, context))
  }

  /**
   * Sizes are in scaled pixels, so they also follow the system font scale; the WebView takes only
   * the integer part of webDimen.
   */
  private fun updateTextSize(titleDimen: Float, subDimen: Float, webDimen: Float) {
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleDimen)
    category.setTextSize(TypedValue.COMPLEX_UNIT_SP, subDimen)
    author.setTextSize(TypedValue.COMPLEX_UNIT_SP, subDimen)
    email.setTextSize(TypedValue.COMPLEX_UNIT_SP, subDimen)
    duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, subDimen)

    webView.settings.setDefaultFontSize(webDimen.toInt())
  }

  /**
   * The background uses the shared item colour so the page blends with the views around it.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private fun webviewSetup(context: Context) {
    webView.settings.javaScriptEnabled = true
    webView.setBackgroundColor(
        context.resources.getColor(R.color.common_item_bg))
  }

  /**
   * Arguments are read here, before onCreateView parses json.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    arguments?.getString(ITEM_JSON)?.let {
      json = it
    }

    arguments?.getString(ITEM_CURRENT_TID)?.let {
      currentTid = it
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Views must be bound before any helper below touches them.
    val view = inflater.inflate(R.layout.article_details_item, container, false)
    ButterKnife.bind(this, view)
    val context = view.context
    // The one parsed article feeds the share button, the content and the link URL.
    val item = Gson().fromJson(json, TopicDetailResponse::class.java)

    isDarkModeEnabled = SecureDataUtils.getDarkMode() == "dark_mode_theme"

    // MelsadexArticleUrl
    val tid = item.field_article_topic?.tid
    val nid = item.nid
    val baseUrl = item.url
    melsadexArticleUrl = "$baseUrl?topicID=$tid&articleID=$nid"

    // JavaScript and the background are set before the content loads, and the ad and
    // recommendations come after the header and body are filled.
    setupShareItem(item, context)
    webviewSetup(context)
    setupContent(context, item)
    // ads
    adsSetup()
    setupRecommanded(context)

    return view
  }

  /**
   * This stops recommendation requests still pending from delivering later; a disposed
   * CompositeDisposable also disposes anything added to it afterwards.
   */
  override fun onDestroy() {
    super.onDestroy()
    composite.dispose()
  }

  companion object {
    const val ITEM_JSON = "ITEM_JSON"
    const val ITEM_CURRENT_TID = "ITEM_CURRENT_TID"

    /**
     * Keeps json and tid in the arguments bundle, which the framework restores when it recreates
     * the fragment.
     */
    @JvmStatic
    fun create(json: String, tid: String): ArticleChild {
      return ArticleChild().apply {
        val args = Bundle()
        args.putString(ITEM_JSON, json)
        args.putString(ITEM_CURRENT_TID, tid)
        arguments = args
      }
    }

    @JvmStatic
    fun onArticleClick(response: TopicDetailResponse, f: ArticleChild, context: Context, view: View) = with(f) {
      val imageUrl = response.field_image_listing_featured
      val linkPrefix = SecureDataUtils.getLinkPrefix()

      // Build a short dynamic link for the article and share it as plain text.
      FirebaseDynamicLinks.getInstance().createDynamicLink()
          .setLink(Uri.parse(melsadexArticleUrl))
          .setDomainUriPrefix(linkPrefix)
          .setAndroidParameters(DynamicLink.AndroidParameters.Builder("com.syleren.bh").build())
          .setIosParameters(DynamicLink.IosParameters.Builder("com.syleren.bh").build())
          .setSocialMetaTagParameters(
              DynamicLink.SocialMetaTagParameters.Builder()
                  .setTitle(response.title!!)
                  .setDescription(response.field_article_lead!!)
                  .setImageUrl(Uri.parse(imageUrl))
                  .build())
          .buildShortDynamicLink()
          .addOnSuccessListener { shortDynamicLink ->
            val shortLink = shortDynamicLink.shortLink.toString()
            // Only the short link is shared, as plain text; a failed link build is just printed.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share article link")
            intent.putExtra(Intent.EXTRA_TEXT, shortLink)
            context.startActivity(intent, null)
          }
          .addOnFailureListener {
            it.printStackTrace()
          }
    }

    @JvmStatic
    fun onTopicArticlesLoaded(f: ArticleChild, articles: ArrayList<TopicDetailResponse>) = with(f) {
      if (articles.isEmpty()) {
        recommendHeader.visibility = View.GONE
      }

      adapter.addData(articles)
    }

    @JvmStatic
    fun onTopicArticlesFailed(f: ArticleChild, e: Throwable?) = with(f) {
      recommendHeader.visibility = View.GONE
      e?.printStackTrace()
    }

    @JvmStatic
    fun onCollectionArticlesLoaded(f: ArticleChild, articles: ArrayList<TopicDetailResponse>) = with(f) {
      if (articles.isEmpty()) {
        recommendHeader.visibility = View.GONE
      }

      adapter.addData(articles)
    }

    @JvmStatic
    fun onCollectionArticlesFailed(f: ArticleChild, e: Throwable?) = with(f) {
      recommendHeader.visibility = View.GONE
      e?.printStackTrace()
    }
  }
}
