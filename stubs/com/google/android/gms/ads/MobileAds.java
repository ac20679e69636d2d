// Stand-in for Google Mobile Ads' MobileAds (an ad service: no ads are served here). initialize() reports
// completion at once; getInitializationStatus() is null until then.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static volatile InitializationStatus status;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // An empty status, while the SDK's reports the state of each adapter.
        status = new InitializationStatus() {};
        listener.onInitializationComplete(status);
    }

    public static InitializationStatus getInitializationStatus() {
        return status;
    }
}
