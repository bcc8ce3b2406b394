/*
 * Turns a failed coroutine into a handleAsyncException report, reading the model, function name,
 * input JSON and cbAny through the parent callback's request when the failure happens rather than
 * copying them at construction.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports exceptions from the response coroutine as "executeAsync-1", including outModelJson, and
 * passes cbAny, not cb.
 */
class BaseActivityExecuteAsyncWithErrorSnackbarDeliveryExceptionHandlerCopyA(
    private val parent: BaseActivityExecuteAsyncWithErrorSnackbarResultCallback,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * The context argument is ignored, so only the exception and the stored outModelJson differ
     * between reports.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null inModelJson is reported as the text "null", since toString on a nullable receiver
        // does not throw.
        parent.coroutine.model.handleAsyncException(
            "executeAsync-1",
            parent.coroutine.funName,
            parent.coroutine.inModelJson.toString(),
            outModelJson,
            exception,
            parent.coroutine.cbAny
        )
    }
}
