/*
 * A coroutine exception handler that reports a failure to handleAsyncException under tag
 * "executeAsync-2". It holds only the call's inputs, so the output JSON is passed as null and the
 * function name and input JSON identify the call.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncAltStartBlockExceptionHandler(
	private val model: JSViewModel<*>,
	private val funName: String,
	private val inModelJson: Any?,
	private val cbAny: (Any?) -> Unit,
	key: CoroutineContext.Key<*>
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
	/**
	 * The input model's toString gives "null" when no input model was given.
	 */
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		model.handleAsyncException(
			"executeAsync-2",
			funName, inModelJson.toString(), null, exception, cbAny
		)
	}
}
