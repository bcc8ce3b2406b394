/*
 * Routes uncaught exceptions from the page-load coroutine to the JS view model's
 * handleAsyncException. Each call is tagged "onInit-2" and "loadPage" and passes the parameters
 * JSON, no response JSON, and cbAny.
 */
package com.cyveren.app.Views.Search

import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class SearchActivityOnCreateExceptionHandler(key: CoroutineContext.Key<*>, val model:JSViewModel<*>, val paramsJson:String , val cbAny: (Any?) -> Unit?) : AbstractCoroutineContextElement(key),CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {


        model.handleAsyncException("onInit-2","loadPage",paramsJson,null,exception,cbAny)

    }
}
