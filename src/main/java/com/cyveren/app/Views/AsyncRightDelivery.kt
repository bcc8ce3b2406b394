/*
 * Wraps a successful AsyncResponse in Either.Right and hands it to the call's cb.
 * AsyncJsErrorHandler runs it on Main under AsyncErrorDeliveryHandler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class AsyncRightDelivery(val handler: AsyncJsErrorHandler, val asyncResponse: AsyncResponse<*>) {
    fun run() {
        handler.outer.cb(Either.Right(asyncResponse))
    }
}
