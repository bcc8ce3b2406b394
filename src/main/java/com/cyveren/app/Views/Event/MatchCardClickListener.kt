/*
 * Clicking a match card runs the JS function getScoresDetails with the match's path. On success,
 * the listener emits the resulting CricketTypeViewerLive data on the activity's "ScoreCard"
 * channel.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Match
import com.cyveren.app.Utils.getEmitter
import com.cyveren.app.Views.BaseActivity

class MatchCardClickListener(private val activity: Activity?, private val match: Match) : View.OnClickListener{
    override fun onClick(view: View?) {
        // The activity must be a BaseActivity, and for the success path also a FragmentActivity; a
        // null or other activity makes the cast throw.
        val act = this.activity as BaseActivity<*>
        act.initateExecuteAsync(act.executeAsyncWithErrorSnackbar(funName = "getScoresDetails",
            data = match.path, args = null, repeatable = false, isErrorFullPage = false,
            cb = { scoresDetails: Either<ErrorResponse, AsyncResponse<CricketTypeViewerLive>> ->
                when(scoresDetails) {
                    is Either.Left -> {

                    }
                    is Either.Right -> {
                        (activity as FragmentActivity).getEmitter().emit("ScoreCard", scoresDetails.value.data)
                    }
                }
            }
        ))
    }


}
