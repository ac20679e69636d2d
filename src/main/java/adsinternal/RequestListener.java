/*
 * Callback for the end of an ad request, split into completion and failure with a message.
 */
package adsinternal;

/**
 * Told how an ad request ended; startTime is when it was sent (System.currentTimeMillis).
 */
public interface RequestListener {
    void onRequestCompleted(int code, long startTime);

    void onRequestFailed(int code, long startTime, String message);
}
