package tv.melsadex.sdk.android.infeed.core.jsEngine

import kotlinx.coroutines.CoroutineScope

import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

class AssetTapped(
  private val adCore: AdCore,
  private val asset: NativeAsset
) {

  lateinit var scope: CoroutineScope

  fun tap() {
    // The container is the asset added with id -1, so its tap is sent as assetClick() with no
    // argument; every other asset passes its own id.
    when (asset.type) {
      NativeAssetType.CONTAINER -> {
        JsCommand().command = "adCore.assetClick();"
        // no engine is available to run the command
        throw NullPointerException()
      }
      else -> {
        JsCommand().command = "adCore.assetClick(${asset.id});"
        throw NullPointerException()
      }
    }
  }
}
