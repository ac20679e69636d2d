/*
 * Wraps a connection result code.
 */
package connection;

/**
 * The outcome of a connection attempt; code 0 means connected.
 */
public final class ConnectionState {
    public static final ConnectionState CONNECTED = new ConnectionState(0);
    public final int code;

    public ConnectionState(int code) {
        this.code = code;
    }

    /**
     * Only the code is compared, so any instance with code 0 counts, not just CONNECTED.
     */
    public boolean isConnected() {
        return code == 0;
    }
}
