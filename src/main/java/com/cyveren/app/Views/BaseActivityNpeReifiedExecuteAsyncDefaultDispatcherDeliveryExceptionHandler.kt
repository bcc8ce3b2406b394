/*
 * Handles exceptions thrown while the Default-dispatcher result callback delivers a success. It
 * reaches the call state through outer.outer and reports with tag "executeAsync-1", the output
 * JSON and cbAny. The caller supplies the context key.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityNpeReifiedExecuteAsyncDefaultDispatcherDeliveryExceptionHandler(
        key: CoroutineContext.Key<*>,
        val outer: BaseActivityNpeReifiedExecuteAsyncDefaultDispatcherResultCallback,
        val outModelJson: String?) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Calling toString on a null inModelJson yields the text "null" instead of throwing.
        outer.outer.model.handleAsyncException("executeAsync-1", outer.outer.funName, outer.outer.inModelJson.toString(), outModelJson, exception, outer.outer.cbAny)
    }
}
