/*
 * Coroutine exception handler for the object-result delivery coroutine. It reads viewModel,
 * funName, inModelJson and cbAny from the BaseActivityExecuteAsyncObjectRequest reached through
 * parent.parent.
 */
package com.cyveren.app.Views

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * key becomes this element's context key. A coroutine only finds this element as its handler when
 * key is CoroutineExceptionHandler's key, which is what
 * BaseActivityExecuteAsyncObjectResultCallback passes.
 */
internal class BaseActivityExecuteAsyncObjectDeliveryExceptionHandler(key: CoroutineContext.Key<*>, private val parent: BaseActivityExecuteAsyncObjectResultCallback) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Failures while delivering the result are reported as executeAsyncObject-1. A null
     * inModelJson appears as "null".
     */
    override fun handleException(context: CoroutineContext, ex: Throwable) {
        parent.parent.viewModel.handleAsyncException(
            "executeAsyncObject-1",
            parent.parent.funName,
            parent.parent.inModelJson.toString(),
            null,
            ex,
            parent.parent.cbAny
        )
    }
}
