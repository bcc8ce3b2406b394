/*
 * Handles exceptions thrown while a success result is delivered in the nullable-callback spinner
 * flow. It reaches the call's model, function name, input and cbAny through outer.outer. It
 * reports with tag "executeAsync-1" and the output JSON it was built with. The caller supplies the
 * context key.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityNullableAnyCbSpinnerTaskDeliveryExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val outer: BaseActivityNullableAnyCbSpinnerTaskResultCallback,
    private val outModelJson: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Handle async exceptions
        outer.outer.model.handleAsyncException(
            "executeAsync-1",
            outer.outer.funName,
            outer.outer.inModelJson.toString(),
            outModelJson,
            exception,
            outer.outer.cbAny
        )
    }

}
