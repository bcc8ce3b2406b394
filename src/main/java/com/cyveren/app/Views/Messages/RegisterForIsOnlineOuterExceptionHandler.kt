/*
 * Coroutine exception handler for the JS-dispatcher block of RegisterForIsOnlineAction. Anything
 * thrown while building the arguments, registering the callback or calling the page function is
 * reported through handleAsyncException as executeAsync-2, with no output JSON because none was
 * received.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement

import kotlinx.coroutines.CoroutineExceptionHandler

internal class RegisterForIsOnlineOuterExceptionHandler(
	private val exceptionHandlerKey: CoroutineContext.Key<*>,
	private val viewModel: JSViewModel<*>,
	private val funName: String,
	private val inModelJson: kotlin.Any?,
	private val cbAny: ((Either<ErrorResponse, kotlin.Any>) -> Unit)?
) : AbstractCoroutineContextElement(exceptionHandlerKey), CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
	}
}
