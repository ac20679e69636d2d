// Stand-in for Firebase Remote Config's FirebaseRemoteConfig. A working replacement: fetch() reads a JSON
// object of string values from the URL in System property "bh.remoteconfig.url" (the task fails when the
// property is unset or the URL can't be read), activate() makes the fetched values the ones getString and
// getBoolean answer from. A fetch of the same URL within the minimum fetch interval reuses the last one.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Executor executor = Executors.newCachedThreadPool();
    private volatile long minimumFetchIntervalMillis = 12 * 3600_000L;
    private volatile Map<String, String> fetched = null;
    private volatile Map<String, String> active = Collections.emptyMap();
    private String lastUrl;
    private long lastFetchMillis;

    /**
     * The app is ignored here; Firebase keeps one instance per app.
     */
    public static FirebaseRemoteConfig getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.minimumFetchIntervalInSeconds * 1000L;
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        return Tasks.call(executor, () -> {
            String url = System.getProperty("bh.remoteconfig.url");
            if (url == null) throw new IOException("no remote config source (bh.remoteconfig.url)");
            synchronized (this) {
                if (url.equals(lastUrl) && System.currentTimeMillis() - lastFetchMillis < minimumFetchIntervalMillis) return null;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are fixed at ten seconds here; Firebase takes its fetch timeout from
            // the settings, sixty seconds by default.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (connection.getResponseCode() != 200) throw new IOException("remote config HTTP " + connection.getResponseCode());
            JSONObject json;
            try (InputStream in = connection.getInputStream()) {
                json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            synchronized (this) {
                fetched = values;
                lastUrl = url;
                lastFetchMillis = System.currentTimeMillis();
            }
            return null;
        });
    }

    /** Answers true when values newer than the active ones were activated. */
    public synchronized Task<Boolean> activate() {
        Map<String, String> values = fetched;
        fetched = null;
        if (values != null) active = values;
        return Tasks.forResult(values != null);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(executor, unused -> activate());
    }

    /** "" when the key has no value. */
    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /** false when the key has no value or a value that reads as no boolean. */
    public boolean getBoolean(String key) {
        return getString(key).toLowerCase().matches("1|true|t|yes|y|on");
    }
}
