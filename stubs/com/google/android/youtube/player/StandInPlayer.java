// Stand-in for the player object of the YouTube Android Player API (no registry serves the player
// jar): there is no video surface; as with the real player, a released player cannot be used.
package com.google.android.youtube.player;

final class StandInPlayer implements YouTubePlayer {
    boolean released;
    /** The video it plays (the one last loaded). */
    String videoId;

    @Override
    public void loadVideo(String videoId) {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
        this.videoId = videoId;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
    }

    @Override
    public void release() {
        released = true;
    }
}
