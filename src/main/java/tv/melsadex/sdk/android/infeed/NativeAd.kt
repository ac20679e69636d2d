/*
 * Pairs an ad's asset list with an AdCore that is attached after creation.
 */
package tv.melsadex.sdk.android.infeed

import tv.melsadex.sdk.android.infeed.core.jsEngine.AdCore
import tv.melsadex.sdk.android.infeed.core.model.NativeAsset

/**
 * An in-feed ad as its page announced it: its assets (the container among them) and the AdCore of
 * that page, through which taps and visibility changes go back.
 */
class NativeAd(val assets: List<NativeAsset>) {

  var adCore: AdCore? = null
    private set

  /**
   * Returns this, so the call can be chained after the constructor. adCore stays null until this
   * runs.
   */
  fun setAdCore(adCore: AdCore): NativeAd {
    this.adCore = adCore
    return this
  }
}
