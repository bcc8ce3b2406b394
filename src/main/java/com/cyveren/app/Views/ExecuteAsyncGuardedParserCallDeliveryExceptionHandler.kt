/*
 * Handles the delivery step of a guarded-parser call. ExecuteAsyncGuardedParserCallResultCallback
 * adds it to its main-dispatcher launch, so an exception thrown while delivering is reported as
 * executeAsync-1, together with the raw JS output string.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncGuardedParserCallDeliveryExceptionHandler(
    private val vm: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val outModelJson: String?,
    private val cbAny: (Any?) -> Unit,
): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.handleAsyncException(
            "executeAsync-1",
            funName,
            inModelJson.toString(),
            outModelJson,
            exception,
            cbAny
        )
    }
}
