/*
 * Handles a click that previews or edits a match by emitting the same event name as the add
 * listener. The list carries the editMatch status and has no trailing 1.
 */
package com.cyveren.app.Views.Event

import android.view.View
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Utils.EventEmitter

class MatchCardPreviewClickListener(
    private val eventOuting: IEventOuting,
    private val roundIndex: Int,
    private val emitter: EventEmitter?,
    private val position: Int,
    private val eventType: String,
    private val outingPosition: Int,

    ) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The position is lowered by one unless the round is a backward end, so 5 is sent as 4.
        val list = if (!eventOuting.rounds[roundIndex].isEnd().isBackwardEnd) {
            listOf(
                eventOuting.id,
                position - 1,
                eventType,
                outingPosition,
                MatchStatus.editMatch.value, // Status
                roundIndex
            )
        } else {
            // Only this branch returns early on a null emitter; in the other branch the list is
            // built and the emit call below does nothing.
            emitter?.let {
                listOf(
                    eventOuting.id,
                    position,
                    eventType,
                    outingPosition,
                    MatchStatus.editMatch.value, // Status
                    roundIndex
                )
            } ?: return
        }
        emitter?.emit("onclick_match_preview_or_add_match", list)
    }

}
