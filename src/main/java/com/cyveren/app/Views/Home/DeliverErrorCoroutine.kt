/*
 * Holds a failed JS result so that invokeSuspend hands the stored error to the callback as the
 * Left side of an Either.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.ActFeed
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class DeliverErrorCoroutine(
    private val cb: (Either<ErrorResponse, AsyncResponse<ActFeed>>) -> Unit,
    private val error: ErrorResponse
) {
    fun invokeSuspend() {
        cb(Either.Left(error))
    }
}
