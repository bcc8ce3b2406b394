/*
 * Starts an asynchronous JS call from an activity: it shows the default spinner when allowed,
 * builds a request whose response callback is bound to this task, and launches it on the JS view
 * model's scope under an outer exception handler.
 */
package com.cyveren.app.Views

import kotlinx.coroutines.launch

class BaseActivityLaunchExecuteRawCbErrorTask(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: ((res: Any?) -> Unit)?,
    val isErrorFullPage: Boolean
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // This view model provides both the coroutine scope and the target of the request.
        val jsVM = activity.vm.jsVM
        // Results go through BaseActivityLaunchExecuteRawCbErrorResponseCallback, and anything thrown by execute is passed to
        // BaseActivityLaunchExecuteRawCbErrorOuterExceptionHandler.
        val callback: BaseActivityLaunchExecuteRawCbErrorRequest = BaseActivityLaunchExecuteRawCbErrorRequest(jsVM, BaseActivityLaunchExecuteRawCbErrorResponseCallback(this), funName, data, cb, args, repeatable)
        jsVM.scope.launch(BaseActivityLaunchExecuteRawCbErrorOuterExceptionHandler(jsVM, funName, data, cb)) { callback.execute() }
    }
}
