/*
 * Wraps a successful AsyncResponse in Either.Right and hands it to the call's callback on the
 * current thread.
 */
package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncSuccess(val outer: ExecuteAsyncErrorCallback, val asyncResponse: AsyncResponse<*>) {
    fun run() {
        outer.outer.callback(
            Either.Right(asyncResponse)
        )
    }
}
