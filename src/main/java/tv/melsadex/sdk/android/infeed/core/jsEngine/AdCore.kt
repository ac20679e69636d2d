package tv.melsadex.sdk.android.infeed.core.jsEngine

import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import tv.melsadex.sdk.android.infeed.NativeAd
import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

class AdCore {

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
    throw NullPointerException()
  }

  @JavascriptInterface
  fun jsTracker(js: String) {
    throw NullPointerException()
  }

  @JavascriptInterface
  fun onAdClicked() {
    throw NullPointerException()
  }

  @JavascriptInterface
  fun onAdImpression() {
    throw NullPointerException()
  }

  @JavascriptInterface
  fun openBrowser(url: String) {
    throw NullPointerException()
  }

  @JavascriptInterface
  fun noAdAvailable(error: String) {
    throw NullPointerException()
  }

  companion object Factory {

  }
}
