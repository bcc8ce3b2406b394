/*
 * Passes a successful async response to the request's callback, wrapped in Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class RateUsSuccessCallback(val responseHandler: RateUsResponseHandler, val asyncResponse: AsyncResponse<*>){
    fun run() {
        responseHandler.request.cb.invoke( Either.Right(asyncResponse))
    }
}
