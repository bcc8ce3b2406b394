/*
 * Hands the built AsyncResponse to the body cb as Either.Right; an exception thrown here reaches
 * SecondaryOutExceptionHandler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class SecondaryRightDelivery (private val handler: SecondaryErrorHandler, private val asyncResponse: AsyncResponse<*>) {
    fun run () {
        handler.body.cb(Either.Right(asyncResponse))
    }
}
