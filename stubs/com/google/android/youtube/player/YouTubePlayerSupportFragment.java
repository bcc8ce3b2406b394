// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (an androidx Fragment;
// no registry serves the player jar): initialize hands the listener a player.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private StandInPlayer player;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        boolean wasRestored = player != null && !player.released;
        if (!wasRestored) player = new StandInPlayer();
        listener.onInitializationSuccess(this, player, wasRestored);
    }

    /**
     * The player's view; the stand-in has no video surface, so it is an empty frame.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
