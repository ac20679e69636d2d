// Stand-in for the audience-segment (Lotame) client, under the names BaseActivity uses. b: the queue of
// segment parameters (callers lock it); c: the address that System property "bh.lotame.url" names (null
// when unset, and then nothing is sent); c(): the request URL built from the client id and the queue;
// e: set by the caller once a request went out; j: tracking is off (nothing is queued or sent); l: the
// client is ready to send.
package dc;

import android.content.Context;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public final List<a_2> b = new ArrayList<>();
    public final String c = System.getProperty("bh.lotame.url");
    public boolean e;
    public boolean j;
    public boolean l;
    private final int clientId;

    /** protocol: 2 asks for https; the scheme of the address wins here. */
    public c_2(Context context, int clientId, int protocol) {
        this.clientId = clientId;
        l = true;
    }

    public String c() {
        if (c == null) return null;
        Uri.Builder url = Uri.parse(c).buildUpon().appendQueryParameter("c", String.valueOf(clientId));
        synchronized (b) {
            for (a_2 param : b) url.appendQueryParameter(param.key, param.value);
        }
        return url.build().toString();
    }
}
