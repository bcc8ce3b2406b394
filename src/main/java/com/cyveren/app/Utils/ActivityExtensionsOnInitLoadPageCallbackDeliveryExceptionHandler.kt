/*
 * Coroutine exception handler for delivering the parsed page model. A failure there is reported as
 * onInit-1 of loadPage through the load block's model, with its paramsJson, the raw model JSON and
 * its cbAny.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ActivityExtensionsOnInitLoadPageCallbackDeliveryExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val errorCallback: ActivityExtensionsOnInitLoadPageCallbackLoaderReply,
    private val modelJson: String?
) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(c1: CoroutineContext, e: Throwable) {

        errorCallback.run {
            this.outer.model.handleAsyncException(
                "onInit-1",
                "loadPage",
                outer.paramsJson,
                modelJson,
                e,
                this.outer.cbAny
            )
        }

    }
}
