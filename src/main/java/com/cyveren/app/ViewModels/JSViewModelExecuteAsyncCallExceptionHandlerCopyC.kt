/*
 * Handler under the standard CoroutineExceptionHandler key that sends uncaught exceptions to
 * handleAsyncException, tagged "executeAsync-2" with the function name.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExecuteAsyncCallExceptionHandlerCopyC(
	private val model: JSViewModel<*>,
	private val funName: String,
	private val inModelJson: Any?,
	private val cbAny: (Any?) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
	CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		// A null input model is reported as the text "null"; no output JSON is passed.
		model.handleAsyncException(
			"executeAsync-2",
			funName,
			inModelJson.toString(),
			null,
			exception,
			cbAny
		)
	}
}
