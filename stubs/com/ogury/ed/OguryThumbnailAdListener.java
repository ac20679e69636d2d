// Stand-in for Ogury's OguryThumbnailAdListener.
package com.ogury.ed;

import com.ogury.core.OguryError;

public interface OguryThumbnailAdListener {
    void onAdLoaded();

    void onAdClosed();

    void onAdClicked();

    void onAdDisplayed();

    void onAdError(OguryError error);
}
