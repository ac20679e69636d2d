package tv.melsadex.sdk.android.infeed.core.jsEngine

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import tv.melsadex.sdk.android.infeed.NativeAd
import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

class AdCore {

  /** The ad's page: commands and tracker scripts run on it. */
  var webView: WebView? = null

  /** Told what the page reports, on the WebView's background thread. */
  var listener: Listener? = null

  /** Runs the command's script on the page, posted to the main thread the WebView lives on. */
  fun execute(command: JsCommand) {
    webView?.let { view -> Handler(Looper.getMainLooper()).post { view.evaluateJavascript(command.command, null) } }
  }

  /**
   * Called from JavaScript on a WebView background thread, not on the main thread.
   */
  @JavascriptInterface
  fun nativeAdAvailable(nativeAdString: String) {
    // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
    // builds an ArrayList, which the cast and the add below rely on.
    val listType = object : TypeToken<ArrayList<NativeAsset>>() {}.type
    val nativeAd = Gson().fromJson<List<NativeAsset>>(
      nativeAdString,
      listType
    ) as ArrayList<NativeAsset>

    // the container itself is tracked as an extra asset
    nativeAd.add(NativeAsset(-1, NativeAssetType.CONTAINER))

    NativeAd(nativeAd)
      .setAdCore(this)
      .let { listener?.onNativeAdAvailable(it) }
  }

  @JavascriptInterface
  fun jsTracker(js: String) {
    execute(JsCommand().apply { command = js })
  }

  @JavascriptInterface
  fun onAdClicked() {
    listener?.onAdClicked()
  }

  @JavascriptInterface
  fun onAdImpression() {
    listener?.onAdImpression()
  }

  @JavascriptInterface
  fun openBrowser(url: String) {
    webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
  }

  @JavascriptInterface
  fun noAdAvailable(error: String) {
    listener?.noAdAvailable(error)
  }

  companion object Factory {

  }

  interface Listener {
    fun onNativeAdAvailable(nativeAd: NativeAd)
    fun onAdClicked()
    fun onAdImpression()
    fun noAdAvailable(error: String)
  }
}
