/*
 * Coroutine exception handler for delivering a parsed result on the main dispatcher; it reports
 * any uncaught failure there to the view model under "executeAsync-1", passing both the in-model
 * and out-model JSON.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OutModelExceptionHandler(
    private val vm: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: String?,
    private val outModelJson: String?,
    private val cbAny: ((Any?) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        vm.handleAsyncException(
            "executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny
        )
    }
}
