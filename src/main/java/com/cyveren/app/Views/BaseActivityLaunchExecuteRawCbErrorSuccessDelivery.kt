/*
 * Success delivery for a raw-callback call. execute wraps the stored AsyncResponse in Either.Right
 * and passes it to the request's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivityLaunchExecuteRawCbErrorSuccessDelivery(private val coroutine: BaseActivityLaunchExecuteRawCbErrorRequest, private val asyncResponse: AsyncResponse<*>) {
    fun execute() {
        coroutine.cb(Either.Right(asyncResponse))
    }
}
