package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * The JS answer of a registerForOnline call; [`this$0`] is the call it answers, whose callbacks
 * RegisterForIsOnlineErrorDelivery/Success/OutHandler use.
 */
internal class RegisterForIsOnlineCallScope(val `this$0`: Call) {
	class Call(
		val viewModel: JSViewModel<*>,
		val funName: String,
		val inModelJson: Any?,
		val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
		val cbAny: Function1<*, Unit>? = cb
	)
}
