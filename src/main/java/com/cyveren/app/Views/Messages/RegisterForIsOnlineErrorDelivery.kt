/*
 * Hands a JS error to the call's cb as Either.Left, run on the main thread by
 * RegisterForIsOnlineAction.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

internal class RegisterForIsOnlineErrorDelivery (private val inner: RegisterForIsOnlineCallScope, private val error: ErrorResponse) {
	operator fun invoke() {
		val callback = inner.`this$0`.cb
		callback(Either.Left(error))
	}
}
