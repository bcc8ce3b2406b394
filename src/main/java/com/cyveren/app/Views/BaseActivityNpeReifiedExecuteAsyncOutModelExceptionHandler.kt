/*
 * Forwards an uncaught coroutine exception to the model's handleAsyncException. It pairs the
 * outModelJson fixed at construction with the call's name, input JSON and callback, which it reads
 * through errorHandler.coroutine each time an exception arrives.
 */
package com.cyveren.app.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BaseActivityNpeReifiedExecuteAsyncOutModelExceptionHandler(private val errorHandler: BaseActivityNpeReifiedExecuteAsyncResultCallback, private val outModelJson: String?): AbstractCoroutineContextElement(Key), CoroutineExceptionHandler {
    /**
     * Used as this element's own key, so a coroutine context holds at most one handler of this
     * class.
     */
    companion object Key: CoroutineContext.Key<BaseActivityNpeReifiedExecuteAsyncOutModelExceptionHandler>
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        /**
         * Tagged executeAsync-1 and, unlike the -2 handler, passes outModelJson; name, input and
         * callback come from the owning coroutine.
         */
        this.errorHandler.coroutine.model.handleAsyncException("executeAsync-1", this.errorHandler.coroutine.funName, this.errorHandler.coroutine.inModelJson.toString(), this.outModelJson, exception, this.errorHandler.coroutine.cbAny);
    }
}
