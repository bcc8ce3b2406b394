/*
 * Handles a click that adds a match to a round by emitting "onclick_match_preview_or_add_match".
 * The event carries the outing id, an adjusted position, event type, outing position, the addMatch
 * status, the round index and a trailing 1.
 */
package com.cyveren.app.Views.Event

import android.view.View
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Utils.EventEmitter

class MatchCardAddClickListener(
    private val eventOuting: IEventOuting,
    private val roundIndex: Int,
    private val emitter: EventEmitter?,
    private val position: Int,
    private val eventType: String,
    private val outingPosition: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // roundIndex must be a valid index into rounds. When isBackwardEnd is false the position
        // is lowered by one, so 3 is sent as 2; otherwise it is sent unchanged.
        val list = if (!eventOuting.rounds[roundIndex].isEnd().isBackwardEnd)
            // In both branches a null emitter makes the click return without building or emitting
            // anything.
            emitter?.let {
                listOf(
                    eventOuting.id,
                    position - 1,
                    eventType,
                    outingPosition,
                    MatchStatus.addMatch.value, // Status
                    roundIndex,
                    1
                )
            } ?: return
        else
            emitter?.let {
                listOf(
                    eventOuting.id,
                    position,
                    eventType,
                    outingPosition,
                    MatchStatus.addMatch.value, // Status
                    roundIndex,
                    1
                )
            } ?: return
        emitter?.emit("onclick_match_preview_or_add_match", list)
    }

}
