/*
 * Reports failures while a parsed Player is delivered on the main dispatcher. Each goes to
 * handleAsyncException as "onInit-1", with the request JSON, the raw reply JSON and the loader's
 * cbAny.
 */
package com.cyveren.app.Views.Profile

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnInitLoadExceptionHandler (private val owner: OnInitLoadCallback, private val modelJson: String?)
    : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val loader = owner.owner
        loader.model.handleAsyncException("onInit-1", "loadPage",
                loader.paramsJson, modelJson, exception, loader.cbAny)
    }
}
