/*
 * Handles the result of a match action: on success it passes the returned Match and its outing,
 * round and match positions to fragment.refreshMatchList, and on a Left result the list stays as
 * it is.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Match
import com.cyveren.app.Views.BaseActivity

internal class PerformActionResultHandler(

    private val outingPosition: Int,
    private val roundIndex: Int,
    private val matchIndex: Int,
    private val fragment: SportsFeedFragment,
    private val args: Array<Any?>?,
    private val activity: BaseActivity<*>,
    private val funcName: String

) : (Either<ErrorResponse, AsyncResponse<Match>>) -> Unit {

    override fun invoke(res: Either<ErrorResponse, AsyncResponse<Match>>) {
        // Set before the when, so the default spinner is re-enabled for both success and error.
        activity.canShowDefaultSpinner = true
        when (res) {
            is Either.Left -> {

            }
            is Either.Right -> {
                fragment.refreshMatchList(
                    res.value.data,
                    outingPosition,
                    roundIndex,
                    matchIndex
                )
            }
        }
    }
}
