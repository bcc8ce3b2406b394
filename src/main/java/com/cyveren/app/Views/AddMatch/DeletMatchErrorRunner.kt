/*
 * Wraps a stored ErrorResponse so invokeSuspend can hand it to the callback as Either.Left, the
 * failure side of the result.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Match

class DeletMatchErrorRunner(
    private val cb: (Either<ErrorResponse, AsyncResponse<Match> >) -> Unit,
    private val error:ErrorResponse)
{
    suspend fun invokeSuspend()
    {
        cb(Either.Left(error))
    }

}
