/*
 * Wraps an AsyncResponse as Either.Right and passes it to the cb reached through parent.parent.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal  class BaseActivityExecuteAsyncGuardedSuccessDelivery(private val parent: BaseActivityExecuteAsyncGuardedResultCallback, private val asyncResponse: AsyncResponse<*>){

    suspend operator fun invoke() {
        parent.parent.cb(Either.Right(asyncResponse))
    }
}
