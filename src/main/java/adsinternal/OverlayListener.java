/*
 * Callback that receives an overlay's state as a single boolean through onOverlayStateChanged.
 */
package adsinternal;

public interface OverlayListener {
    void onOverlayStateChanged(boolean state);
}
