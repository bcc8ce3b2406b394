/*
 * Exception handler for the success-delivery launch: any exception there is reported through the
 * view model's handleAsyncException under the tag onInit-1, with the load's paramsJson, the result
 * JSON and cbAny.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExitCheckedOnInitDeliveryExceptionHandler(key:CoroutineContext.Key<*>, private val callback:ExitCheckedOnInitLoadPageResultCallback, private val modelJson:String):AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(callback.coroutine){
            model.handleAsyncException("onInit-1","loadPage", paramsJson,modelJson,exception,cbAny)
        }
    }
}
