/*
 * Reports failures while a loadPage result is delivered: InitVmLoadPageResultCallback puts this
 * handler in the context of the main-thread coroutine that runs the success callback.
 */
package com.cyveren.app.ViewModels

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class InitVmLoadPageDeliveryExceptionHandler<T>(key: CoroutineContext.Key<*>,
                                         private  val errorHandler: InitVmLoadPageResultCallback<T>,
                                         private val modelJson : String
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler  {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Sends the raw outModel JSON string, not the parsed object, under the same tags as parse
        // failures.
        errorHandler.action.model.handleAsyncException("onInit-1","loadPage",errorHandler.action.paramsJson,modelJson,exception,errorHandler.action.cbAny)
    }
}
