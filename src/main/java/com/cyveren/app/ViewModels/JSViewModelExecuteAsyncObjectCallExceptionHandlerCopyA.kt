/*
 * Routes an uncaught exception from an object call's coroutine into the view model's
 * handleAsyncException with the executeAsyncObject-2 tag.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelExecuteAsyncObjectCallExceptionHandlerCopyA(
	private val model: JSViewModel<*>,
	private val funName: String,
	private val inModelJson: Any?,
	private val cbAny: (Any?) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
	CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		// A null inModelJson becomes the text null, and the output JSON argument is null.
		model.handleAsyncException(
			"executeAsyncObject-2",
			funName,
			inModelJson.toString(),
			null,
			exception,
			cbAny
		)
	}
}
