/*
 * Runs a named JavaScript function asynchronously for an activity and routes its reply back
 * through the activity. When invoked it may show the global spinner, then launches an
 * ExecuteAsyncCall on the JS view model's scope. The launch uses the JS dispatcher plus an
 * exception handler, so failures while starting the call go to the view model rather than the
 * caller.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.OneComment
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AsyncExecutionAction(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any>?,
    val repeatable: Boolean,
    val cb: Function1<Any?, Unit>?,
    val isErrorFullPage: Boolean
) : Function0<Unit> {

    override fun invoke() = invokeAsync()


    fun invokeAsync() {
        // The spinner is shown only when the activity allows its default spinner.
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        val jsVM = activity.vm.jsVM
        // Casts cb to a callback over Either<ErrorResponse, Any> and passes isErrorFullPage
        // unchanged, so the activity's handleAsyncResponse decides how the result or error is
        // shown.
        val resultCb: (Either<ErrorResponse, AsyncResponse<OneComment>>) -> Unit = {
            activity.handleAsyncResponse(isErrorFullPage, it, cb as (Either<ErrorResponse, Any>) -> Unit)
        }

        // The Int input is a primitive type, so it is handed to JS without JSON conversion
        jsVM.scope.launch(
            AndroidApplication.JS + ExecuteAsyncExceptionHandler(
                jsVM,
                funName,
                data,
                resultCb
            )
        ) {
            ExecuteAsyncCall(jsVM, resultCb, funName, data, resultCb, args, repeatable).execute()
        }
    }


}
