// Part of the YouTube player stand-in (no such class in the real API): the player that YouTubePlayerView
// and YouTubePlayerSupportFragment hand out. It plays nothing and keeps what it was last asked to do;
// once released, it refuses videos as the real player does.
package com.google.android.youtube.player;

public final class RecordingPlayer implements YouTubePlayer {
    /** The last video asked for, and whether it was loaded to play (true) or only cued (false). */
    public volatile String videoId;
    public volatile boolean playing;
    public volatile PlayerStyle style = PlayerStyle.DEFAULT;
    public volatile boolean fullscreen;
    public volatile boolean released;

    @Override
    public void loadVideo(String videoId) {
        checkNotReleased();
        this.videoId = videoId;
        playing = true;
    }

    @Override
    public void cueVideo(String videoId) {
        checkNotReleased();
        this.videoId = videoId;
        playing = false;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        // setPlayerStyle and setFullscreen skip the released check that loadVideo and cueVideo
        // make, so they still change fields after release.
        this.style = style;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void release() {
        released = true;
        videoId = null;
        playing = false;
    }

    private void checkNotReleased() {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
    }
}
