/*
 * Reports a visibility value for one native asset to the ad page as a script run through AdCore.
 * The container asset uses the page's visibilityChange, and every other asset uses
 * assetVisibilityChange with its id.
 */
package tv.melsadex.sdk.android.infeed.core.jsEngine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

class VisibilityUpdate(
  private val adCore: AdCore,
  private val asset: NativeAsset,
  private val visibility: Int
) {

  /**
   * Must be set before update is called, since reading a lateinit property before assignment
   * throws.
   */
  lateinit var scope: CoroutineScope

  fun update() {
    when (asset.type) {
      NativeAssetType.CONTAINER -> {
        val js = JsCommand()
        js.command = "\n                    adCore.visibilityChange($visibility);\n                "
        scope.launch { adCore.execute(js) }
      }
      else -> {
        val js = JsCommand()
        js.command =
          "\n                    adCore.assetVisibilityChange(${asset.id}, $visibility);\n                "
        scope.launch { adCore.execute(js) }
      }
    }
  }
}
