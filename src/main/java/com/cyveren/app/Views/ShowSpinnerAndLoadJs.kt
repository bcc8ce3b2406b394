/*
 * Returns a deferred action that, when invoked, shows the global spinner if allowed, serialises
 * the input model and launches alternateExecuteAsyncJob on the JS dispatcher. Failures go to
 * tertiaryExceptionHandler, and replies reach the activity through tertiaryResponseHandler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.CallBackAny
import kotlinx.coroutines.launch
import com.cyveren.app.AndroidApplication

suspend fun BaseActivity<*>.showSpinnerAndLoadJs(
    funName: String, data: Any?, args: Array<out Any?>,
    repeatable: Boolean, cb: CallBackAny, isErrorFullPage: Boolean = false,
): () -> Unit {
    return {
        if (canShowDefaultSpinner) {
            globalProgressBar.showProgress()
        }
        vm.jsVM.apply {
            // serInModel runs before launch, so an exception it throws reaches the invoker, not
            // the coroutine exception handler.
            val inModelJson = serInModel(data)
            scope.launch(AndroidApplication.JS + tertiaryExceptionHandler(this, funName, inModelJson, cb)) {
                alternateExecuteAsyncJob(
                    this@apply, tertiaryResponseHandler(this@showSpinnerAndLoadJs, isErrorFullPage, cb) as CallBackAny,
                    funName, inModelJson, cb, args, repeatable
                )
            }
        }
    }
}
