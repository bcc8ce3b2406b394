/*
 * Coroutine exception handler that passes an uncaught exception to the view model's
 * handleAsyncException, tagged executeAsyncObject-1, along with the function name, the input
 * model's text and cbAny. No callback flag is passed, and the element is stored under the key the
 * caller supplies.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EditMatchExceptionHandler(key: CoroutineContext.Key<*>,
		private val vm: JSViewModel<*>,
		private val funName: String,
		private val inModelJson: Any?,
		private val cbAny: (Either<ErrorResponse, Any>) -> Unit) :
		AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

	override fun handleException(context: CoroutineContext, exception: Throwable) {
		vm.handleAsyncException("executeAsyncObject-1",
				funName,
				inModelJson.toString(),
				null,
				exception,
				cbAny)
	}
}
