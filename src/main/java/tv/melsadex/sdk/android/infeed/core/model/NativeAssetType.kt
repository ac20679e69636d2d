/*
 * Lists the asset kinds an ad can announce.
 */
package tv.melsadex.sdk.android.infeed.core.model

/**
 * The kinds of asset an ad's page lists; CONTAINER is the ad as a whole.
 */
enum class NativeAssetType {
  TITLE,
  IMAGE,
  CONTAINER
}
