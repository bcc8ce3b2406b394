/*
 * Catches exceptions from the coroutine that runs a page load and reports them through the view
 * model's handleAsyncException as onInit-2, with paramsJson and cbAny; null stands where the
 * delivery handlers pass the result JSON.
 */
package com.cyveren.app.Utils

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class OnInitActivityLaunchExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel:JSViewModel<*>,private val paramsJson:String, private val cbAny:((Any?) -> Unit)?)
: AbstractCoroutineContextElement(key), CoroutineExceptionHandler{

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleAsyncException("onInit-2","loadPage",paramsJson,null,exception,cbAny)
    }
}
