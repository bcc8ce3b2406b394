/*
 * Passes an AsyncResponse as Either.Right to the request's cb; the result callback calls it from a
 * coroutine on Dispatchers.Main.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityStarCbSpinnerTaskSuccessDeliveryCopyA(private val parent: BaseActivityStarCbSpinnerTaskResultCallbackCopyA, private val asyncResponse: AsyncResponse<*>) {
    fun invokeSuspend() {
                parent.parent.cb(Either.Right(asyncResponse))
    }
}
