/*
 * Reports like SecondaryExceptionHandler, with tag executeAsync-2 and no out model, but its key
 * parameter only accepts the CoroutineExceptionHandler key type.
 */
package com.cyveren.app.Views

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class TertiaryExceptionHandler(private val model: JSViewModel, private val funName: String, private val inModelJson: Any?, private val cbAny: ((Any?) -> Unit)?, key: CoroutineContext.Key<CoroutineExceptionHandler>):
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // inModelJson is sent as its toString, so a null arrives as "null".
        model.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
    }
}
