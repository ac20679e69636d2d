/*
 * Holds the one Reporter that ad request outcomes go to; success and failure reports both carry
 * the request's code and elapsed milliseconds, and failures add the url, body, cause and message.
 */
package adtracking;

/**
 * Tracks ad requests and hands their outcome, with the time each took, to its reporter.
 */
public class RequestTracker {
    public final Reporter reporter;

    public RequestTracker(Reporter reporter) {
        this.reporter = reporter;
    }

    public interface Reporter {
        void reportSuccess(int code, long elapsedMillis);

        void reportFailure(int code, long elapsedMillis, String url, String body, Throwable cause, String message);
    }
}
