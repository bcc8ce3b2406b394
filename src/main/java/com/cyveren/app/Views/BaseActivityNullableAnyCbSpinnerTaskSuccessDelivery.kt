/*
 * Wraps the AsyncResponse in Either.Right and hands it to the request's cb, reached through the
 * result callback's outer.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityNullableAnyCbSpinnerTaskSuccessDelivery(
    private val outer: BaseActivityNullableAnyCbSpinnerTaskResultCallback,
    private val asyncResponse: AsyncResponse<*>
) {

    fun run() {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
