// Stand-in for Ogury's thumbnail ad (OguryThumbnailAdForAdmob). No ads are served here: load() answers
// "no ad" through the listener's onAdError, so show() never has an ad to show.
package com.ogury.mobileads;

import android.app.Activity;
import android.content.Context;
import com.ogury.core.OguryError;
import com.ogury.ed.OguryThumbnailAdListener;
import com.ogury.ed.OguryThumbnailGravity;

public class OguryThumbnailAdForAdmob {
    private OguryThumbnailAdListener listener;

    public OguryThumbnailAdForAdmob(Context context, String adUnitId, int maxWidthDp, int maxHeightDp) {
    }

    public void setPosition(OguryThumbnailGravity gravity, int xMarginDp, int yMarginDp) {
    }

    public void setListener(OguryThumbnailAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) listener.onAdError(new OguryError(0, "No ad to show."));
    }

    public void show(Activity activity) {
    }
}
