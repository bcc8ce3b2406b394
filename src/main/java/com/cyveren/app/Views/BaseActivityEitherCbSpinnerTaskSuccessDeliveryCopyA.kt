/*
 * Wraps asyncResponse in Either.Right and calls the request's cb, which it reaches through
 * outer.outer from the result callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityEitherCbSpinnerTaskSuccessDeliveryCopyA(private val outer: BaseActivityEitherCbSpinnerTaskResultCallback, private val asyncResponse: AsyncResponse<*>
) {

    fun run() {
        outer.outer.cb.invoke(Either.Right(asyncResponse))
    }

}
