/*
 * Starts one page-function call for the activity and routes its outcome to handleAsyncResponse.
 * invoke may show the spinner, serializes data through the JS view model, and launches in that
 * model's scope on AndroidApplication.JS a request whose result callback wraps this action, so
 * handleAsyncResponse receives isErrorFullPage and the possibly null cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

/**
 * cb may be null here; BaseActivityCallPageFunctionHandledResponseCallback hands it to handleAsyncResponse as it is.
 */
class BaseActivityCallPageFunctionHandledResponseAction(val activity: BaseActivity<*>,
                        val funName: String,
                        val data: Any?,
                        val args:Array<Any?>,
                        val repeatable: Boolean,
                        val cb: Function1<Either<ErrorResponse, Any>, Unit>?,
                        val isErrorFullPage: Boolean): Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.apply {
            val inModelJson = serInModel(data)
            // The cast is unchecked under erasure, so it never fails here; cbAny is what the
            // exception handlers receive.
            val cbAny = BaseActivityCallPageFunctionHandledResponseCallback(this@BaseActivityCallPageFunctionHandledResponseAction) as (Any?) -> Unit
            scope.launch(AndroidApplication.JS + BaseActivityCallPageFunctionHandledResponseOuterExceptionHandler(this, funName, inModelJson, cbAny)) {
                BaseActivityCallPageFunctionHandledResponseRequest(this@apply, BaseActivityCallPageFunctionHandledResponseCallback(this@BaseActivityCallPageFunctionHandledResponseAction), funName, inModelJson, cbAny, args, repeatable).run()
            }
        }

    }
}
