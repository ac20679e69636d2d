// Stand-in for the audience-segment (Lotame) client. queue: the segment parameters waiting to be
// sent (callers lock it); address: what System property "bh.lotame.url" names (null when unset, and
// then nothing is sent); requestUrl(): the request URL built from the client id and the queue;
// sent: set by the caller once a request went out; trackingOff: nothing is queued or sent; ready:
// the client is ready to send.
package lotame;

import android.content.Context;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public final class LotameClient {
    public final List<SegmentParam> queue = new ArrayList<>();
    public final String address = System.getProperty("bh.lotame.url");
    public boolean sent;
    public boolean trackingOff;
    public boolean ready;
    private final int clientId;

    /** protocol: 2 asks for https; the scheme of the address wins here. */
    public LotameClient(Context context, int clientId, int protocol) {
        this.clientId = clientId;
        ready = true;
    }

    public String requestUrl() {
        if (address == null) return null;
        Uri.Builder url = Uri.parse(address).buildUpon().appendQueryParameter("c", String.valueOf(clientId));
        synchronized (queue) {
            for (SegmentParam param : queue) url.appendQueryParameter(param.key, param.value);
        }
        return url.build().toString();
    }
}
