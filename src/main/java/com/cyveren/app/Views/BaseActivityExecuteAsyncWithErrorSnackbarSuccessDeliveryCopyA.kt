/*
 * Wraps asyncResponse as Either.Right and invokes the request's cb, which is reached through
 * parent.coroutine.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityExecuteAsyncWithErrorSnackbarSuccessDeliveryCopyA(
    private val parent: BaseActivityExecuteAsyncWithErrorSnackbarResultCallback,
    private val asyncResponse: AsyncResponse<*>
) {
    fun run() {
       parent.coroutine.cb.invoke(Either.Right(asyncResponse))
    }
}
