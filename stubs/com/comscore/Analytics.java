// Stand-in for comScore's Analytics: foreground notices are counted in `foreground` (nothing is sent).
package com.comscore;

public final class Analytics {
    public static volatile int foreground;

    public static void notifyEnterForeground() {
        foreground++;
    }

    public static void notifyExitForeground() {
        foreground--;
    }
}
