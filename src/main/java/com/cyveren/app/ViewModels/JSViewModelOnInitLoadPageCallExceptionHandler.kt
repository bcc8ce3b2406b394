/*
 * Coroutine exception handler for the loadPage call during init, forwarding uncaught failures to
 * the view model tagged onInit-2.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class JSViewModelOnInitLoadPageCallExceptionHandler(
	private val model: JSViewModel<*>,
	private val paramsJson: String,
	private val cbAny: (Any?) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
	CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		// loadPage is fixed as the function name, and there is no output JSON.
		model.handleAsyncException(
			"onInit-2",
			"loadPage",
			paramsJson,
			null,
			exception,
			cbAny
		)
	}
}
