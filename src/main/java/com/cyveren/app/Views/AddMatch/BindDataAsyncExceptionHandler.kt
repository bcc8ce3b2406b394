/*
 * Coroutine exception handler that passes any uncaught failure from an async call to the model's
 * handleAsyncException, tagged "executeAsync-2", along with the function name, the stringified
 * input and the caller's callback.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BindDataAsyncExceptionHandler (private val model:JSViewModel<*>, private  val funName:String, private val inModelJson:Any?, private val cbAny: (Any?)->Unit):AbstractCoroutineContextElement(CoroutineExceptionHandler),CoroutineExceptionHandler{

  override  fun handleException(context: CoroutineContext, exception: Throwable) {
        // The input goes through string interpolation, so a null input arrives as the text "null";
        // this handler has no output JSON, hence the null.
        model.handleAsyncException("executeAsync-2",funName,"$inModelJson",null,exception,cbAny)
    }
}
