/*
 * Wraps asyncResponse as Either.Right and calls outer.outer.cb directly, without suspending or
 * switching dispatcher.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityExecuteAsyncOnActionSuccessDelivery(
    private val outer: BaseActivityExecuteAsyncOnActionResultCallback,
    private val asyncResponse: AsyncResponse<*>
) {
    fun invoke() {
        outer.outer.cb(Either.Right(asyncResponse))
    }

}
