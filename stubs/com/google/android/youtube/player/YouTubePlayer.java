// Stand-in for the YouTube Android Player API's YouTubePlayer, its Provider, OnInitializedListener and
// PlayerStyle. The players handed out here are RecordingPlayer (they play nothing).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreen(boolean fullscreen);

    void release();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /**
     * The API's enum also has CHROMELESS.
     */
    enum PlayerStyle {
        DEFAULT,
        MINIMAL
    }
}
