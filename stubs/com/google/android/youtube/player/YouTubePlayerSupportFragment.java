// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (an androidx Fragment here):
// initialize() hands its RecordingPlayer to the listener at once, a new one once that was released.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public volatile RecordingPlayer player = new RecordingPlayer();

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (player.released) player = new RecordingPlayer();
        // wasRestored is always false, while the API passes true after restoring a player from
        // saved state.
        listener.onInitializationSuccess(this, player, false);
    }
}
