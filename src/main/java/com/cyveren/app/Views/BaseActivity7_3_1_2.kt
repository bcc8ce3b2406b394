package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivity7_3_1_2(private val handler:BaseActivity7_3_1, private val outModelJson: String?):CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler){
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // This reports like BaseActivity7_2, but tagged "executeAsync-1" and with outModelJson,
        // which may be null.
        handler.task.viewModel.handleAsyncException("executeAsync-1",
                handler.task.funName, handler.task.inModelJson.toString(), outModelJson, exception, handler.task.cbAny)
    }
}
