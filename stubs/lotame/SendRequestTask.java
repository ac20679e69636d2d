// Part of the stand-in for the audience-segment (Lotame) client: the task that sends one request URL
// (GET) to the client's address, with the given timeout. Nothing is sent when there is no address.
package lotame;

import android.os.AsyncTask;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SendRequestTask extends AsyncTask<String, Void, Integer> {
    private final String address;
    private final int timeoutMillis;

    public SendRequestTask(String address, int timeoutMillis) {
        this.address = address;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    protected Integer doInBackground(String... urls) {
        if (address == null || urls[0] == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            try {
                return connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
