/*
 * Coroutine exception handler that reports uncaught failures of an object call to the view model,
 * tagged executeAsyncObject-2.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It registers under CoroutineExceptionHandler.Key itself, so no key argument is needed for
 * coroutines to find it.
 */
class JSViewModelExecuteAsyncObjectCallExceptionHandler(
	private val model: JSViewModel<*>,
	private val funName: String,
	private val inModelJson: Any?,
	private val cbAny: (Any?) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
	CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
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
