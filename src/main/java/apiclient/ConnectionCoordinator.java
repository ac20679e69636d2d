/*
 * Waits for two connection results and reports one combined ConnectionState, together with the
 * stored connection hint, through Callbacks. Each side's result lands in connectionResult or
 * otherResult, and updateState decides when both are in and which one wins; Delegate carries
 * suspend requests outward. Callers hold lock while touching any field or calling updateState.
 */
package apiclient;

import android.os.Bundle;

import connection.ConnectionState;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Joins two connections, this one and the other: callbacks hear the joint state once both have a
 * result. Its fields are guarded by lock.
 */
public class ConnectionCoordinator {
    public final Lock lock = new ReentrantLock();
    public final Delegate delegate;
    public final Callbacks callbacks;
    public Bundle connectionHint;
    public ConnectionState connectionResult;
    public ConnectionState otherResult;
    public boolean suspending;

    public ConnectionCoordinator(Delegate delegate, Callbacks callbacks) {
        this.delegate = delegate;
        this.callbacks = callbacks;
    }

    /**
     * Called with lock held. Until both sides have a result nothing is told; then the joint state
     * is connected only when both are, else it is the failed side's state.
     */
    public static void updateState(ConnectionCoordinator coordinator) {
        if (coordinator.connectionResult == null || coordinator.otherResult == null) {
            return;
        }
        // If this side is connected, the other side's state decides the outcome, so the result is
        // connected only if both are; otherwise this side's own failed state is reported, whatever
        // the other side holds.
        ConnectionState state = coordinator.connectionResult.isConnected() ? coordinator.otherResult : coordinator.connectionResult;
        coordinator.callbacks.onStateChanged(state, coordinator.connectionHint);
    }

    public interface Delegate {
        void suspend(int cause, boolean flag);
    }

    public interface Callbacks {
        void onStateChanged(ConnectionState state, Bundle connectionHint);

        void onSuspended(int cause);
    }
}
