/*
 * Receives a connection's outcome: connected with a hint bundle, failed with its state, or
 * suspended with a cause and flag.
 */
package apiclient;

import android.os.Bundle;

import connection.ConnectionState;

public interface ConnectionListener {
    void onConnected(Bundle connectionHint);

    void onConnectionFailed(ConnectionState state);

    void onConnectionSuspended(int cause, boolean flag);
}
