// Stand-in for the Google Mobile Ads SDK's internal ad overlay (package
// com.google.android.gms.ads.internal.overlay), which no registry serves: only field host, which
// app.libversion.ValueHolder tells when the overlay's state changes.
package com.google.android.gms.ads.internal.overlay;

import adsinternal.OverlayHost;

public class AdOverlay {
    public OverlayHost host;
}
