/*
 * Handles a click by requesting leaderboard details through activity.vm.jsVM.executeAsync and, on
 * a successful result, opening StandingsActivity.
 */
package com.cyveren.app.Views.Event

import android.view.View
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.LeaderBoardInfo
import org.jetbrains.anko.startActivity

internal class LeaderBoardClickListener(private val activity: EventActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Only an Either.Right result starts StandingsActivity, passing the returned data with the
        // activity model's standings and scoreType as extras; a Left result does nothing here.
        val cb: (
            Either<ErrorResponse, AsyncResponse<LeaderBoardInfo>>
        ) -> Unit = {
            if (it is Either.Right)
                activity.startActivity<StandingsActivity>(
                    "leaderBoardInfo" to it.value.data,
                    "standings" to activity.model.standings,
                    "scoreType" to activity.model.scoreType
                )
        }
        // The global progress bar is shown only when canShowDefaultSpinner is true; the request is
        // sent either way.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        activity.vm.jsVM.executeAsync<String, LeaderBoardInfo>("getLeaderBoardDetails") {
            // The typed callback is cast to the Either<ErrorResponse, Any> form that
            // handleAsyncResponse takes.
            activity.handleAsyncResponse(
                false,
                it,
                cb as (Either<ErrorResponse, Any>) -> Unit
            )
        }
    }
}
