// Stand-in for the player object of the YouTube Android Player API (no registry serves the player
// jar): it keeps the loaded video id and the fullscreen state; there is no video surface.
package com.google.android.youtube.player;

final class StandInPlayer implements YouTubePlayer {
    String videoId;
    boolean fullscreen;
    boolean released;

    @Override
    public void loadVideo(String videoId) {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
        this.videoId = videoId;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
        this.fullscreen = fullscreen;
    }

    @Override
    public void release() {
        released = true;
    }
}
