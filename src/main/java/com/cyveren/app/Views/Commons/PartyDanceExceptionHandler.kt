/*
 * Coroutine exception handler for the coroutine MarkPartyDanceAction launches: an uncaught
 * throwable there is forwarded, together with the call's function name, in model and callback, to
 * the session view model's handleAsyncException.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class PartyDanceExceptionHandler: AbstractCoroutineContextElement, CoroutineExceptionHandler  {
    private val sessionVm: JSViewModel<*>
    private val inModelJson:Any?
    private val cbAny: ((Either<ErrorResponse, Any>) -> Unit)?

    private val funName:String;

    /**
     * Registering under the CoroutineExceptionHandler key is what lets the coroutine machinery
     * find this element in the context.
     */
    constructor(
        sessionVm: JSViewModel<*>,
        funName: String,
        inModelJson: Any?,
        cbAny: ((Either<ErrorResponse, Any>) -> Unit)?): super(CoroutineExceptionHandler)
    {
        this.sessionVm = sessionVm
        this.funName = funName
        this.inModelJson = inModelJson
        this.cbAny = cbAny
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null in model is sent as the text "null".
        sessionVm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny);
    }
}
