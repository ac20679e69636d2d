/*
 * Robolectric tests of AdCore against a real WebView, whose shadow records the last JavaScript
 * evaluated on it. One test feeds a JSON asset list in and follows each callback through to a
 * listener. The others go through AssetTapped and VisibilityUpdate and use pageRan to read the
 * script line each one produced.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine

import android.os.Looper
import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.melsadex.sdk.android.infeed.NativeAd
import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

@RunWith(RobolectricTestRunner::class)
class AdCoreTest {
  private val webView = WebView(RuntimeEnvironment.getApplication())
  private val adCore = AdCore().also { it.webView = webView }
  /**
   * Unconfined runs anything launched in this scope on the calling thread up to its first
   * suspension.
   */
  private val scope = CoroutineScope(Dispatchers.Unconfined)
  private val image = NativeAsset(3, NativeAssetType.IMAGE)
  /**
   * Id -1 with type CONTAINER: the tests expect AdCore to append this asset to every asset list
   * and to send calls without an asset id for it.
   */
  private val container = NativeAsset(-1, NativeAssetType.CONTAINER)

  private fun pageRan(): String {
    // Runs the work queued on the main looper first, so a script posted there is evaluated before
    // it is read.
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(webView).lastEvaluatedJavascript.trim()
  }

  @Test
  fun assetListReachesListenerWithContainer() {
    val told = mutableListOf<String>()
    var ad: NativeAd? = null
    adCore.listener = object : AdCore.Listener {
      override fun onNativeAdAvailable(nativeAd: NativeAd) { ad = nativeAd }
      override fun onAdClicked() { told += "clicked" }
      override fun onAdImpression() { told += "impression" }
      override fun noAdAvailable(error: String) { told += "no ad: $error" }
    }
    adCore.nativeAdAvailable("""[{"id":3,"type":"IMAGE"},{"id":4,"type":"TITLE"}]""")
    assertEquals(listOf(image, NativeAsset(4, NativeAssetType.TITLE), container), ad!!.assets)
    assertSame(adCore, ad!!.adCore)

    adCore.onAdImpression()
    adCore.onAdClicked()
    adCore.noAdAvailable("empty")
    // Each call on adCore reaches the listener in order, with the error text passed through
    // unchanged.
    assertEquals(listOf("impression", "clicked", "no ad: empty"), told)
  }

  @Test
  fun tapSendsAssetClick() {
    AssetTapped(adCore, image).also { it.scope = scope }.tap()
    assertEquals("adCore.assetClick(3);", pageRan())
    AssetTapped(adCore, container).also { it.scope = scope }.tap()
    assertEquals("adCore.assetClick();", pageRan())
  }

  @Test
  fun visibilitySendsVisibilityChange() {
    VisibilityUpdate(adCore, image, 50).also { it.scope = scope }.update()
    assertEquals("adCore.assetVisibilityChange(3, 50);", pageRan())
    VisibilityUpdate(adCore, container, 50).also { it.scope = scope }.update()
    assertEquals("adCore.visibilityChange(50);", pageRan())
  }
}
