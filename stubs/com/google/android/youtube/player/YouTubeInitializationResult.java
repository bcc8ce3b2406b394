// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (no registry serves the
// player jar).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
