/*
 * Catches failures thrown while a decoded NearBy result is delivered, and reports them with the
 * invoker's function name, input, callback and the output JSON that was decoded.
 */
package com.cyveren.app.Views.Home

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class NearByErrorHandler(outer: NearByOutputHandler, outModelJson: String?): CoroutineExceptionHandler, AbstractCoroutineContextElement(
    CoroutineExceptionHandler) {
    private val outer = outer
    private val outModelJson = outModelJson
    override fun handleException(context: CoroutineContext, exception: Throwable){
        val receiver = outer.parent;
        // A null input becomes the text "null" here.
        receiver.viewModel.handleAsyncException("executeAsync-1", receiver.funName, receiver.inModelJson.toString(), outModelJson, exception, receiver.cbAny);
    }
}
