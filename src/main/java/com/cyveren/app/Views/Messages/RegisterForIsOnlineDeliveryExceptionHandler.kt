/*
 * Coroutine exception handler for the main-thread delivery of a JS result. When delivery throws,
 * it reports the failure through the call's view model handleAsyncException as executeAsync-1,
 * with the function name, input, raw output JSON and the call's cbAny.
 */
package com.cyveren.app.Views.Messages

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement

import kotlinx.coroutines.CoroutineExceptionHandler

internal class RegisterForIsOnlineDeliveryExceptionHandler(
	private val exceptionHandlerKey: CoroutineContext.Key<*>,
	private val inner: RegisterForIsOnlineCallScope,
	private val outModelJson: String?
) : AbstractCoroutineContextElement(exceptionHandlerKey), CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		val outer = inner.`this$0`
		val viewModel = outer.viewModel
		val funName = outer.funName
		val inModelJson = outer.inModelJson
		val cbAny = outer.cbAny
		viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
	}
}
