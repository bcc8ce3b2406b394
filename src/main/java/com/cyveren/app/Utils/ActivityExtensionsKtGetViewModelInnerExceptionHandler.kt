/*
 * Attached to the main-dispatcher launch that delivers a parsed model. It sends any exception from
 * that block to handleAsyncException with the same "onInit-1" tag used for parse failures, passing
 * the raw model JSON.
 */
package com.cyveren.app.Utils

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ActivityExtensionsKtGetViewModelInnerExceptionHandler (
                                                        key: CoroutineContext.Key<*>,
                                                        private val errorCallback: ActivityExtensionsKtGetViewModelErrorCallback,
                                                        private val modelJson: String?): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(c1: CoroutineContext, e: Throwable) {

        // Inside run, outer resolves to the error callback's load coroutine, which supplies
        // paramsJson and cbAny.
        errorCallback.run {
           this.outer.model.handleAsyncException(
                "onInit-1",
                "loadPage",
                outer.paramsJson, modelJson, e, this.outer.cbAny)
        }

    }
}
