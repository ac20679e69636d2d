/*
 * Reports a tap on one native asset to the ad page: the container asset calls assetClick with no
 * id, any other asset passes its id, and AdCore runs the script on the main thread.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

class AssetTapped(
  private val adCore: AdCore,
  private val asset: NativeAsset
) {

  /**
   * Must be assigned before tap is called, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var scope: CoroutineScope

  fun tap() {
    when (asset.type) {
      NativeAssetType.CONTAINER -> {
        val js = JsCommand()
        js.command = "adCore.assetClick();"
        scope.launch { adCore.execute(js) }
      }
      else -> {
        val js = JsCommand()
        js.command = "adCore.assetClick(${asset.id});"
        scope.launch { adCore.execute(js) }
      }
    }
  }
}
