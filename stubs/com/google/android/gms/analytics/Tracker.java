// Stand-in for Google Analytics' Tracker: hits are kept in order in the shared list `sent` (with the
// tracking id under "&tid" and the current screen under "&cd"); nothing leaves the device.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    /**
     * The library has no such list; this one is shared by every tracker and never cleared.
     */
    public static final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(fields);
        all.putAll(hit);
        sent.add(all);
    }
}
