/*
 * A coroutine exception handler for failures outside result delivery. It reports with the tag
 * "executeAsync-2" and a null output model, and passes cbAny on even when it is null. The template
 * turns a null inModelJson into "null".
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

open class BaseActivityExecuteJSAsyncActionOuterExceptionHandler(
    private val viewModel: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: ((Any?) -> Unit)?) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException(
            "executeAsync-2",
            funName,
            "$inModelJson",
            null,
            exception,
            cbAny
        )
    }
}
