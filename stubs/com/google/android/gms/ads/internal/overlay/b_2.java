// Stand-in for the Google Mobile Ads SDK's internal ad overlay (package
// com.google.android.gms.ads.internal.overlay), which no registry serves: only field d, the host
// that app.libversion.ValueHolder tells when the overlay's state changes.
package com.google.android.gms.ads.internal.overlay;

import adsinternal.OverlayHost;

public class b_2 {
    public OverlayHost d;
}
