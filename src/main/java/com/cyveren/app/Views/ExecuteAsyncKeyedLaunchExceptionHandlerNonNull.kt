/*
 * Keyed executeAsync-2 reporter whose input must be non-null, unlike the other variants. Each
 * exception reaches vm.handleAsyncException with the stringified input, a null output and cbAny.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncKeyedLaunchExceptionHandlerNonNull(key: CoroutineContext.Key<*>, private val vm: JSViewModel<*>, private val funName: String, private val inModelJson: Any, private val cbAny: (Any?) -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        this.vm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny);
    }
}
