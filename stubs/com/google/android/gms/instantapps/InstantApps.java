// Stand-in for Google Play Instant's InstantApps client. The app runs as an instant app only when
// System property "bh.instantapp" is "true"; install prompts are recorded in `installPrompts` (the
// post-install intents), none is shown.
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InstantApps {
    public static final List<Intent> installPrompts = new CopyOnWriteArrayList<>();

    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat();
    }

    /**
     * Ignores all but the intent and always returns true, not whether a prompt was shown.
     */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        installPrompts.add(postInstallIntent);
        return true;
    }
}
