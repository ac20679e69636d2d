/*
 * Exercises ValueHolder built around four kinds of source: a ConnectionCoordinator, a
 * RequestTracker, an AdOverlay and a JSON string. Each test records what the callbacks receive in
 * told and compares the records in order. Robolectric supplies a working Bundle.
 */
package app.libversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adtracking.RequestTracker;

import android.os.Bundle;

import apiclient.ConnectionCoordinator;

import com.google.android.gms.ads.internal.overlay.AdOverlay;

import connection.ConnectionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueHolderTest {
    private final List<String> told = new ArrayList<>();

    @Test
    public void connectionHintMergedAndStateUpdated() {
        // The first lambda is the delegate, and only the suspend call with true reaches it.
        ConnectionCoordinator coordinator = new ConnectionCoordinator((cause, flag) -> told.add("delegate " + cause),
                new ConnectionCoordinator.Callbacks() {
                    @Override
                    public void onStateChanged(ConnectionState state, Bundle hint) {
                        told.add("state " + state.code + " " + hint.getString("a") + hint.getString("b"));
                    }

                    @Override
                    public void onSuspended(int cause) {
                        told.add("suspended " + cause);
                    }
                });
        coordinator.connectionHint = new Bundle();
        coordinator.connectionHint.putString("a", "1");
        coordinator.otherResult = ConnectionState.CONNECTED;
        ValueHolder holder = new ValueHolder(coordinator);
        Bundle hint = new Bundle();
        hint.putString("b", "2");

        // This reports state 0, taken from otherResult. The hint holds a from the coordinator and
        // b from the argument, so the record reads 12.
        holder.onConnected(hint);
        holder.onConnectionSuspended(5, false);
        // A suspend with false goes to onSuspended, and one with true goes to the delegate
        // instead.
        holder.onConnectionSuspended(6, true);
        assertNull(coordinator.connectionResult);
        coordinator.otherResult = ConnectionState.CONNECTED;
        holder.onConnectionFailed(new ConnectionState(7));
        // The failure reports its own code 7, and the merged hint still has both keys.
        assertEquals(Arrays.asList("state 0 12", "suspended 5", "delegate 6", "state 7 12"), told);
    }

    @Test
    public void requestResultsReportedWithElapsedTime() {
        long[] elapsed = new long[2];
        ValueHolder holder = new ValueHolder(new RequestTracker(new RequestTracker.Reporter() {
            @Override
            public void reportSuccess(int code, long elapsedMillis) {
                told.add("ok " + code);
                elapsed[0] = elapsedMillis;
            }

            @Override
            public void reportFailure(int code, long elapsedMillis, String url, String body, Throwable cause, String message) {
                told.add("failed " + code + " " + message);
                elapsed[1] = elapsedMillis;
            }
        }));
        // Starting 1000 ms back means each report must see at least 1000 ms elapsed.
        long start = System.currentTimeMillis() - 1000;
        holder.onRequestCompleted(200, start);
        holder.onRequestFailed(500, start, "timeout");
        assertEquals(Arrays.asList("ok 200", "failed 500 timeout"), told);
        // The failure is measured after the success, so its time is at least as long. The 60000 ms
        // limit bounds both from above.
        assertTrue(elapsed[0] >= 1000 && elapsed[1] >= elapsed[0] && elapsed[1] < 60000);
    }

    @Test
    public void overlayChangeReachesItsHost() {
        AdOverlay overlay = new AdOverlay();
        // With no host set, the change is dropped without throwing and nothing is recorded.
        new ValueHolder(overlay).onOverlayStateChanged(true);
        overlay.host = () -> told.add("changed");
        // A new holder on the same overlay reaches the host that is now set, exactly once.
        new ValueHolder(overlay).onOverlayStateChanged(false);
        assertEquals(Arrays.asList("changed"), told);
    }

    @Test
    public void adUnitIdAndAssetKeyFromJson() {
        // adUnitId wins when both keys are present.
        assertEquals("u1", new ValueHolder("{\"adUnitId\":\"u1\",\"unitId\":\"u2\"}").getAdUnitId());
        ValueHolder holder = new ValueHolder("{\"unitId\":\"u2\",\"apiKey\":\"k\"}");
        // Without adUnitId, unitId is used, and the asset key comes from apiKey.
        assertEquals("u2", holder.getAdUnitId());
        assertEquals("k", holder.getAssetKey());
        ValueHolder empty = new ValueHolder("not json");
        // Text that is not JSON gives empty strings, and so does a missing key.
        assertEquals("", empty.getAdUnitId());
        assertEquals("", new ValueHolder("{}").getAssetKey());
    }
}
