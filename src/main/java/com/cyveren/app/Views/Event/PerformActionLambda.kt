/*
 * Callback for a match action's result: it re-enables the activity's default spinner, and on
 * success hands the returned match to the fragment, which refreshes it at the stored outing, round
 * and match position.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Match
import com.cyveren.app.Views.BaseActivity

internal class PerformActionLambda(val outingPosition : Int, val roundIndex : Int, val matchIndex : Int, val fragment: EventOutingsFragment, val args: Array<Any?>, val act: BaseActivity<*>, val funcName: String) : Function1<Either<ErrorResponse, AsyncResponse<Match>>, Unit> {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<Match>>) {
      // Set before the result check, so the spinner flag is restored after errors too.
      act.canShowDefaultSpinner = true
      // A Left result (ErrorResponse) leaves the match list unchanged.
      if (res is Either.Right) {
        fragment.refreshMatchList(res.value.data, outingPosition, roundIndex, matchIndex)
      }
    }
  }
