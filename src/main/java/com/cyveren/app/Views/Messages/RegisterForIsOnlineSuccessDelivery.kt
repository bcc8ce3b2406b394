/*
 * Wraps a parsed JS result in Either.Right for the call's cb, on the main thread under
 * RegisterForIsOnlineDeliveryExceptionHandler.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

internal class RegisterForIsOnlineSuccessDelivery (private val inner: RegisterForIsOnlineCallScope, private val asyncResponse: AsyncResponse<*>) {
	operator fun invoke() {
		val callback = inner.`this$0`.cb
		val result = Either.Right(asyncResponse)
		callback(result)
	}
}
