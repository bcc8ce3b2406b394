/*
 * Wraps an already built AsyncResponse in Either.Right and hands it to the handler's body cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class PrimaryRightDelivery(private val handler: PrimaryErrorHandler, private val asyncResponse: AsyncResponse<*>) {
    fun run () {
        handler.body.cb(Either.Right(asyncResponse))
    }
}
