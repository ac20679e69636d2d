/*
 * Interface a host implements so it hears of each change to an ad overlay.
 */
package adsinternal;

/**
 * What hosts an ad overlay; told when the overlay changes.
 */
public interface OverlayHost {
    void onOverlayChanged();
}
