package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

internal class JSViewModelReifiedV8ArrayCallPlaceholderCopyB(
	private val model: JSViewModel<*>,
	private val data: Any?,
	private val args: Array<Any?>,
	private val funName: String,
) {
		suspend fun invokeSuspend() {
			val v8f = V8Array(AndroidApplication.jsRuntime)
			// Stands in for the reified type argument T of the enclosing inline function
			throw NullPointerException()
		}

}
