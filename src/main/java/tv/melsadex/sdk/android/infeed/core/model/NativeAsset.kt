package tv.melsadex.sdk.android.infeed.core.model

/**
 * One asset of an ad, as the page's JSON gives it: {"id": 3, "type": "IMAGE"}.
 */
data class NativeAsset(val id: Int, val type: NativeAssetType)
