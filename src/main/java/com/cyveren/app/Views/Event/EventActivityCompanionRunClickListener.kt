/*
 * Opens EventActivity for this outing when the view is clicked, passing the series and either one
 * match id or the series id.
 */
package com.cyveren.app.Views.Event

import android.view.View
import com.cyveren.app.Models.EventOuting
import org.jetbrains.anko.startActivity

class EventActivityCompanionRunClickListener(private val thisRun: EventOuting, private val thisRunInlined: View): View.OnClickListener {
    override fun onClick(view: View) {
        val seriesId = thisRun.series.id
        // A match is opened only when both indexes are set; they index rounds and matches
        // directly.
        if(thisRun.specificMatchIndex != null && thisRun.specificRoundIndex != null) {
            thisRunInlined.context.startActivity<EventActivity>("mid" to thisRun.rounds[thisRun.specificRoundIndex!!].matches[thisRun.specificMatchIndex!!].matchId, "sbasic" to thisRun.series)
        } else {
            thisRunInlined.context.startActivity<EventActivity>("id" to seriesId, "sbasic" to thisRun.series)
        }
    }
}
