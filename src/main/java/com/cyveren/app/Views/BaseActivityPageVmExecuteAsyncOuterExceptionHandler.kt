package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityPageVmExecuteAsyncOuterExceptionHandler(
        key: CoroutineContext.Key<*>,
        val model: JSViewModel<*>,
        val funName: String,
        val inModelJson: Any?,
        val cbAny: ((Any?) -> Unit)?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Tags executeAsync-2 and passes no output JSON, unlike BaseActivityPageVmExecuteAsyncDeliveryExceptionHandler, which
        // tags executeAsync-1 and passes the returned JSON.
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
