/*
 * Coroutine exception handler for async calls that carry an output model as well: an uncaught
 * failure reaches handleAsyncException tagged "executeAsync-1", with the function name, the
 * stringified input, the output JSON and the callback.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BindDataOutAsyncExceptionHandler (private val model:JSViewModel<*>, private  val funName:String, private val inModelJson:Any?, private val outModelJson:String?, private val cbAny: (Any?)->Unit):AbstractCoroutineContextElement(CoroutineExceptionHandler),CoroutineExceptionHandler{

 override fun handleException(context: CoroutineContext, exception: Throwable) {
        // outModelJson is passed unchanged and may be null, while the input is interpolated into
        // text.
        model.handleAsyncException("executeAsync-1",funName,"$inModelJson",outModelJson,exception,cbAny)
    }
}
