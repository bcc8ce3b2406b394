/*
 * Suspend block, launched on the main dispatcher by the response handler, that gives the decoded
 * chat response to the callback as Either.Right.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineScope

class ExecuteAsyncSuccessLambda(val cb: (Either<ErrorResponse, AsyncResponse<Chat>>) -> Unit, val asyncResponse: AsyncResponse<Chat>): suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        cb.invoke(Either.Right(asyncResponse))
    }
}
