/*
 * Produces a user-agent string of name/version tokens: the registered libraries are joined once at
 * construction, and any versions later present in the shared holder are appended on each call.
 */
package app.libversion;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements VersionProvider {
    public final String userAgent;
    public final ValueHolder storage;

    public UserAgentPublisher(Set<LibraryInfo> set, ValueHolder valueHolder) {
        this.userAgent = joinLibraryVersions(set);
        this.storage = valueHolder;
    }

    /**
     * Tokens follow the set's iteration order with single spaces between them, e.g. core/1.0
     * ui/2.3; an empty set gives an empty string.
     */
    public static String joinLibraryVersions(Set<LibraryInfo> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryInfo> it = set.iterator();
        while (it.hasNext()) {
            LibraryInfo next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        if (this.storage.getLibraryVersions().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + ' ' + joinLibraryVersions(this.storage.getLibraryVersions());
    }
}
