/*
 * A coroutine exception handler, installed under the key given at construction, that reports a
 * failure to handleAsyncException on the view model reached through parent.parent. It tags the
 * report "executeAsync-1" and passes the stored output JSON. The function name, input model and
 * cbAny also come from parent.parent.
 */
package com.cyveren.app.Views

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

internal class BaseActivityExecuteAsyncDeliveryExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val parent: BaseActivityExecuteAsyncGuardedResultCallback,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, ex: Throwable) {
        // A null inModelJson reaches handleAsyncException as the text "null", because Kotlin's
        // toString on a nullable value returns that.
        parent.parent.viewModel.handleAsyncException(
            "executeAsync-1",
            parent.parent.funName,
            parent.parent.inModelJson.toString(),
            outModelJson,
            ex,
            parent.parent.cbAny
        )
    }
}
