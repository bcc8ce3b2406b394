/*
 * Debounces search input. Each text change cancels the activity's pending timer and schedules a
 * new one, so only a change followed by 500 ms without typing triggers a player search.
 */
package com.cyveren.app.Views.Event

import androidx.appcompat.widget.SearchView
import java.util.Timer
import java.util.TimerTask

internal class SearchQueryListener
constructor(private val activity: AdminInvitePlayersActivity) : SearchView.OnQueryTextListener {
     override fun onQueryTextChange(s: String?): Boolean {
        val timer = activity.timer
        if (timer != null) {
            timer.cancel()
            activity.timer = null
        }
        val newTimer = Timer("searchDelayTimer", false)
        activity.timer = newTimer
        // search only once typing has paused for 500 ms
        activity.timer?.schedule(object : TimerTask() {
            override fun run() {
                val text = s!!
                // A search runs for three or more characters or for an empty query. For example,
                // "ab" does nothing.
                if (text.length > 2 || text.isEmpty()) {
                    activity.invitePlayers(text)
                }
                newTimer.cancel()
                // Clears the shared field only if no newer timer has replaced this one since it
                // was scheduled.
                if (activity.timer === newTimer) {
                    activity.timer = null
                }
            }
        }, 500L)
        return true
    }

    override fun onQueryTextSubmit(s: String?): Boolean { return true }

}
