/*
 * Forwards each JS call result, with the owner's full-page error flag and its cb cast to a typed
 * callback, to activity.handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class FullPageResponseHandler(private val owner: PlainSetup) : (Either<ErrorResponse, Any?>) -> Unit {
    override fun invoke(res: Either<ErrorResponse,Any?>){
        // control response
        val cb = owner.cb as ((Either<ErrorResponse, Any>) -> Unit)?
        owner.activity.handleAsyncResponse(owner.isErrorFullPage, res, cb)
    }
}
