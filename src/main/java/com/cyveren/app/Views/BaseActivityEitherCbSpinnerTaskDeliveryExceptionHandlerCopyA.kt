/*
 * Reports an exception thrown while a success result is being delivered, tagged "executeAsync-1".
 * Through outer.outer it reaches the request's view model, function name, input text and cbAny,
 * and it passes the output JSON, which may be null.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityEitherCbSpinnerTaskDeliveryExceptionHandlerCopyA(private val outer: BaseActivityEitherCbSpinnerTaskResultCallback, private val outModelJson: String?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        outer.outer.viewModel.handleAsyncException("executeAsync-1", outer.outer.funName,
            outer.outer.inModelJson.toString(), outModelJson, exception, outer.outer.cbAny)
    }

}
