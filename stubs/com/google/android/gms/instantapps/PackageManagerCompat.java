// Stand-in for Google Play Instant's PackageManagerCompat (see InstantApps).
package com.google.android.gms.instantapps;

public class PackageManagerCompat {
    PackageManagerCompat() {
    }

    public boolean isInstantApp() {
        return Boolean.getBoolean("bh.instantapp");
    }
}
