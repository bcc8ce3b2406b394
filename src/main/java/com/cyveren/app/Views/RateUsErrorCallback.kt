/*
 * Passes an error response to the request's callback, wrapped in Either.Left.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class RateUsErrorCallback(val responseHandler: RateUsResponseHandler, val error: ErrorResponse){
    fun run() {
        responseHandler.request.cb.invoke( Either.Left(error))
    }
}
