/*
 * Starts an async JS call with no coroutine exception handler. It shows the spinner when allowed,
 * builds a request whose response callback goes through handleAsyncResponse, and launches it in
 * jsVM's scope.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

class BaseActivityLaunchExecuteNoExceptionHandlerTask(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: ((res: Any?) -> Unit)?,
    private val isErrorFullPage: Boolean
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        // Adapts cb to the Either type. When cb is null, handleAsyncResponse still runs but the
        // final delivery does nothing.
        val onResponse: (Either<ErrorResponse, Any>) -> Unit = { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, { r: Either<ErrorResponse, Any> -> cb?.invoke(r) })
        }
        val callback: BaseActivityLaunchExecuteNoExceptionHandlerRequest = BaseActivityLaunchExecuteNoExceptionHandlerRequest(jsVM, onResponse, funName, data, cb, args, repeatable)
        jsVM.scope.launch { callback.execute() }
    }
}
