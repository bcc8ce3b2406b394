/*
 * Wraps asyncResponse as Either.Right and passes it to the cb reached through the result
 * callback's parent.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class BaseActivityExecuteAsyncSuccessDelivery(private val parent: BaseActivityExecuteAsyncResultCallback, private val asyncResponse: AsyncResponse<*>) {

    suspend operator fun invoke() {
        parent.parent.cb(Either.Right(asyncResponse))
    }
}
