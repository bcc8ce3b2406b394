/*
 * Suspend block that delivers an error to the caller, reaching cb through the exception holder and
 * then the success holder it wraps.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineScope

// From NON-MAIN (JS) thread
class ExecuteAsyncOnErrorLambda(val outer: ExecuteAsyncOnExceptionHolder, val error: ErrorResponse) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        outer.outer.cb.invoke(Either.Left(error))
    }
}
