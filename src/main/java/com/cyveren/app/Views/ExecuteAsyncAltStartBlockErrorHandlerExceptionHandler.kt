/*
 * A coroutine exception handler for the success delivery, which passes any exception thrown while
 * cb runs to handleAsyncException with tag "executeAsync-1", the input and output JSON, and cbAny.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It is registered under the CoroutineExceptionHandler key, so launch treats it as the coroutine's
 * exception handler.
 */
class ExecuteAsyncAltStartBlockErrorHandlerExceptionHandler(
	private val outer: ExecuteAsyncAltStartBlockErrorHandler,
	private val outModelJson:String,
	key: CoroutineContext.Key<*>
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		outer.outer.model.handleAsyncException(
			"executeAsync-1",
			outer.outer.funName,
			outer.outer.inModelJson.toString(),
			outModelJson,
			exception,
			outer.outer.cbAny
		)
	}
}
