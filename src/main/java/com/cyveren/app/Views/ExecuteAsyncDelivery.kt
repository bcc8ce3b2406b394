/*
 * Hands a successful AsyncResponse, wrapped as Either.Right, to the cb of the body held by the
 * owning nested handler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class ExecuteAsyncDelivery(
    private val owner: ExecuteAsyncNestedErrorHandler,
    private val asyncResponse: AsyncResponse<*>,
) {
    fun deliver() {
        owner.body.cb.invoke(Either.Right(asyncResponse))
    }
}
