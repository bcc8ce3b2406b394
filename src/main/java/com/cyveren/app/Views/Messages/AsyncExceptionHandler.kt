/*
 * Coroutine exception handler that sends any uncaught failure in its coroutine to the view model's
 * async error handling, tagged with the function name and the input model's text.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AsyncExceptionHandler(private val model:JSViewModel<*>,private val funName:String, private val inModelJson:Any?, private val cbAny: (Any) -> Unit) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
       // No output model exists at this point, so null is passed for it.
       model.handleAsyncException("executeAsync-2",funName,inModelJson.toString(),null,exception,cbAny)
    }
}
