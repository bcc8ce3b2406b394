/*
 * Reports an exception thrown in LoadPageJobCallback's success coroutine to the view model's
 * handleAsyncException, along with the callback's modelJson and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadPageExceptionHandler<T: Any>(
	private val callback: LoadPageJobCallback<T>,private val ser: String?
) :
	CoroutineExceptionHandler,
	AbstractCoroutineContextElement(
		key = CoroutineExceptionHandler
) {
	/**
	 * Registration under the CoroutineExceptionHandler key is what makes the coroutine call this
	 * on an uncaught exception.
	 */
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		val callingViewModel = callback.viewModel
		callingViewModel.handleAsyncException(
			"onInit-1",
			"loadPage",
			callback.modelJson,
			ser,
			exception,
			callback.cbAny
		)
	}
}
