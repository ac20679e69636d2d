// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (an androidx Fragment here):
// initialize() hands its RecordingPlayer to the listener at once.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public final RecordingPlayer player = new RecordingPlayer();

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }
}
