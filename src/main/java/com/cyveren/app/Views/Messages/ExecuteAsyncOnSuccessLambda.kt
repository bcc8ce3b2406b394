/*
 * Suspend block that delivers a response as Either.Right to the cb stored in the success holder
 * that its outer holder wraps.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import kotlinx.coroutines.CoroutineScope

class ExecuteAsyncOnSuccessLambda(val outer: ExecuteAsyncOnExceptionHolder, val asyncResponse: AsyncResponse<Any>): suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        outer.outer.cb.invoke(Either.Right(asyncResponse))
    }
}
