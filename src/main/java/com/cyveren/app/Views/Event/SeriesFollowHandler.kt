package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ISeriesBasic
import com.cyveren.app.Models.Series
import com.cyveren.app.Models.SeriesFollow
import com.cyveren.app.ViewModels.AppViewModel

/**
 * Runs a follow or unfollow request for the series through followRequest and reports whether it
 * succeeded, with the error text when it did not.
 */
fun seriesFollowHandler(
    series: ISeriesBasic,
    followRequest: ((Either<ErrorResponse, AsyncResponse<SeriesFollow>>) -> Unit) -> Unit,
    onResult: (Boolean, String?) -> Unit
) {
    followRequest { res ->
        when (res) {
            is Either.Left -> onResult(false, res.value.info)
            is Either.Right -> onResult(true, null)
        }
    }
}

/**
 * Follows the series on this page, or unfollows it when it is already followed; the JS page
 * answers with the new follow state.
 */
fun AppViewModel<Series>.seriesFollow(cb: (Either<ErrorResponse, AsyncResponse<SeriesFollow>>) -> Unit) {
    jsVM.executeAsync<String, SeriesFollow>("followUnfollwSeries", liveModel.value?.path, cb = cb)
}
