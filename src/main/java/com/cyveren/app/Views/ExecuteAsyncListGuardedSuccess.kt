/*
 * Hands a parsed list-call result to the call's cb as Either.Right. It runs inside the
 * main-dispatcher coroutine that ExecuteAsyncListGuardedResultCallback launches.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class ExecuteAsyncListGuardedSuccess(private val owner: ExecuteAsyncListGuardedResultCallback,
                                        private val asyncResponse: AsyncResponse<*>
) {

     fun invokeSuspend(): Any? {
        val right = Either.Right(asyncResponse)
        val cbAny = owner.owner
        cbAny.cb( right)
        return Unit
    }
}
