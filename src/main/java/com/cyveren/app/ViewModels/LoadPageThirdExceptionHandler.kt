/*
 * A coroutine exception handler for a LoadPageJobCallback. It passes an uncaught exception to the
 * view model's handleAsyncException with the "onInit-1" and "loadPage" labels, the callback's
 * modelJson, the given raw string and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadPageThirdExceptionHandler<T: Any>(
	private val callback: LoadPageJobCallback<T>,private val ser: String?
) :
	CoroutineExceptionHandler,
	AbstractCoroutineContextElement(
		key = CoroutineExceptionHandler
) {
	/**
	 * It is found through the CoroutineExceptionHandler key that the constructor registers.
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
