/*
 * Handles the result of an asynchronous match request for MatchCardPreviewActivity: on success it
 * stores the returned match in the activity and rebinds the activity's match view holder with it.
 * The class is itself a function from the Either result to Unit, so it can be passed straight in
 * as a result callback, with the match's index captured at construction.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Models.Match
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.Event.EventPageAdapter
import com.cyveren.app.Views.Event.MatchViewHolder

internal class MatchResultHandler(
    private val matchIndex: Int,
    private val activity: MatchCardPreviewActivity,
    private val argsInlined: Array<out Any?>,
    private val funcNameInlined: String
) : (Either<ErrorResponse, AsyncResponse<Match>>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<Match>>) {
        // Set before the branch, so the default spinner is re-enabled whether the request failed
        // or succeeded.
        activity.canShowDefaultSpinner = true

        when {
            res is Either.Left -> {
            }
            res is Either.Right -> {
                activity.match = res.value.data
                // roundIndex must already be set when a successful result arrives, because the !!
                // throws otherwise; the tab value is fixed to TODAY.
                activity.matchViewHolder.bind(
                    activity.match,
                    matchIndex,
                    0,
                    activity.eventOuting,
                    activity.emitter,
                    EventPageAdapter.EventTab.TODAY.value,
                    activity,
                    activity.roundIndex!!
                )

                // Set only on the success path, after the holder has been rebound.
                activity.cheerHigh5Updated  = true
            }
        }
    }
}
