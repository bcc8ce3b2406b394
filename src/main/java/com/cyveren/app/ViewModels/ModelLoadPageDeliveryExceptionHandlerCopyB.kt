/*
 * Reports any uncaught exception of a coroutine whose context holds this handler to the view
 * model's handleAsyncException, tagged "onInit-1" and "loadPage", along with the stored params
 * JSON, model JSON and cbAny.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ModelLoadPageDeliveryExceptionHandlerCopyB<M:Model>(
    private val model : JSViewModel<*>,
    private val paramsJson : String?,
    private val cbAny: CallBackAny?,
    private val modelJson :String?): AbstractCoroutineContextElement(key = CoroutineExceptionHandler), CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        model.handleAsyncException("onInit-1" , "loadPage", paramsJson, modelJson, exception, cbAny )
    }

}
