/*
 * Suspend block that hands a fixed error to a chat-typed callback as the Left side of an Either.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineScope

// From NON-MAIN (JS) thread
class ExecuteAsyncErrorLambda(val cb: (Either<ErrorResponse, AsyncResponse<Chat>>) -> Unit, val error: ErrorResponse) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        cb.invoke(Either.Left(error))
    }
}
