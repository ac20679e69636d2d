/*
 * Keeps one object in a single field and exposes callbacks and helpers that each cast that field
 * to the type they expect. Connection callbacks drive a ConnectionCoordinator under its lock,
 * request callbacks report timings to a RequestTracker, overlay changes notify an overlay host,
 * JSON helpers read key strings, and getLibraryVersions reads a set of LibraryInfo. The
 * constructor chosen decides which calls are valid, and any other call fails its cast.
 */
package app.libversion;

import adsinternal.OverlayHost;
import adsinternal.OverlayListener;
import adsinternal.RequestListener;
import adtracking.RequestTracker;

import android.os.Bundle;
import android.util.Log;

import apiclient.ConnectionCoordinator;
import apiclient.ConnectionListener;

import connection.ConnectionState;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.TaskCallback;

import values.ValueSource;

public class ValueHolder implements RequestListener, ConnectionListener, OverlayListener {
    public static volatile ValueHolder instance;
    /**
     * Its runtime type comes from the constructor: a coordinator, overlay, tracker, parsed
     * JSONObject, Field, ValueSource, TaskCallback, HashSet or null.
     */
    public Object value;




    @Override
    public void onConnected(Bundle bundle) {
        ((ConnectionCoordinator) this.value).lock.lock();
        // Every coordinator change happens while its lock is held, and finally releases the lock
        // even if updateState throws.
        try {
            ConnectionCoordinator coordinator = (ConnectionCoordinator) this.value;
            Bundle bundle2 = coordinator.connectionHint;
            // The first bundle becomes the hint, later non-null bundles are merged into it with
            // putAll, and a null bundle leaves the hint as it is.
            if (bundle2 == null) {
                coordinator.connectionHint = bundle;
            } else if (bundle != null) {
                bundle2.putAll(bundle);
            }
            ConnectionCoordinator current = (ConnectionCoordinator) this.value;
            current.connectionResult = ConnectionState.CONNECTED;
            ConnectionCoordinator.updateState(current);
        } finally {
            ((ConnectionCoordinator) this.value).lock.unlock();
        }
    }

    /**
     * Elapsed time is wall-clock now minus startTime, e.g. a start of 1000 and a now of 1250 gives
     * 250, which is passed with the code and message to the failure report.
     */
    @Override
    public void onRequestFailed(int code, long startTime, String message) {
        ((RequestTracker) this.value).reporter.reportFailure(code, System.currentTimeMillis() - startTime, null, null, null, message);
    }



    @Override
    public void onOverlayStateChanged(boolean state) {
        // The boolean argument is not consulted; the host is notified only when the overlay has
        // one.
        OverlayHost host = ((com.google.android.gms.ads.internal.overlay.AdOverlay) this.value).host;
        if (host != null) {
            host.onOverlayChanged();
        }
    }



    public String getAdUnitId() {
        return findAdUnitId((JSONObject) value);
    }


    /**
     * Prefers adUnitId, then unitId; a null object, neither key, or a logged JSONException gives
     * an empty string, e.g. an object holding only unitId x returns x.
     */
    public String findAdUnitId(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        try {
            if (jsonObject.has("adUnitId")) {
                return jsonObject.getString("adUnitId");
            }
            return jsonObject.has("unitId") ? jsonObject.getString("unitId") : "";
        } catch (JSONException e) {
            Log.e("OGURY_CUSTOM_EVENTS", Log.getStackTraceString(e));
            return "";
        }
    }


    /**
     * Same lookup as findAdUnitId, with assetKey first and apiKey as the fallback.
     */
    public String findAssetKey(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        try {
            if (jsonObject.has("assetKey")) {
                return jsonObject.getString("assetKey");
            }
            return jsonObject.has("apiKey") ? jsonObject.getString("apiKey") : "";
        } catch (JSONException e) {
            Log.e("OGURY_CUSTOM_EVENTS", Log.getStackTraceString(e));
            return "";
        }
    }


    public String getAssetKey() {
        return findAssetKey((JSONObject) value);
    }
    public JSONObject parseJson(String jsonStr) {
        JSONObject jsonObject;
        // Any exception while parsing yields null, so the key getters then return empty strings.
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }



    public Set<LibraryInfo> getLibraryVersions() {
        // Locks the set itself and returns a read-only view, which still reflects later additions
        // to that set.
        synchronized (((Set<LibraryInfo>) this.value)) {
            return Collections.unmodifiableSet((Set) value);
        }
    }


    @Override
    public void onConnectionFailed(ConnectionState state) {
        ((ConnectionCoordinator) this.value).lock.lock();
        try {
            ((ConnectionCoordinator) this.value).connectionResult = state;
            ConnectionCoordinator.updateState((ConnectionCoordinator) this.value);
        } finally {
            ((ConnectionCoordinator) this.value).lock.unlock();
        }
    }



    @Override
    public void onConnectionSuspended(int cause, boolean flag) {
        ((ConnectionCoordinator) this.value).lock.lock();
        try {
            // If a suspension is already pending, or the other result is absent or not connected,
            // the suspension goes to the delegate and both results are cleared; otherwise the
            // coordinator only marks itself suspending and tells its callbacks, so a second
            // suspension takes the first branch.
            if (((ConnectionCoordinator) this.value).suspending || ((ConnectionCoordinator) this.value).otherResult == null || !((ConnectionCoordinator) this.value).otherResult.isConnected()) {
                ((ConnectionCoordinator) this.value).suspending = false;
                ConnectionCoordinator coordinator = (ConnectionCoordinator) this.value;
                coordinator.delegate.suspend(cause, flag);
                coordinator.otherResult = null;
                coordinator.connectionResult = null;
                return;
            }
            ((ConnectionCoordinator) this.value).suspending = true;
            ((ConnectionCoordinator) this.value).callbacks.onSuspended(cause);
        } finally {
            ((ConnectionCoordinator) this.value).lock.unlock();
        }

    }



    @Override
    public void onRequestCompleted(int code, long startTime) {
        ((RequestTracker) this.value).reporter.reportSuccess(code, System.currentTimeMillis() - startTime);
    }
    public ValueHolder(ConnectionCoordinator coordinator) {
        this.value = coordinator;
    }
    public ValueHolder(com.google.android.gms.ads.internal.overlay.AdOverlay overlay) {
        this.value = overlay;
    }


    public ValueHolder(RequestTracker requestTracker) {
        this.value = requestTracker;
    }


    public ValueHolder(String jsonObject) {
        this.value = parseJson(jsonObject);
    }




    public ValueHolder(Field field) {
        value = field;
    }


    public ValueHolder(ValueSource valueSource) {
        this.value = valueSource;
    }

    public ValueHolder(TaskCallback taskCallback) {
        this.value = taskCallback;
    }

    // Kinds 7 and 10 leave the value unset; every other kind holds a new set.
    public ValueHolder(int kind) {
        if (kind != 7) {
            if (kind != 10) {
                value = new HashSet();
                return;
            }
            return;
        }
    }
}
