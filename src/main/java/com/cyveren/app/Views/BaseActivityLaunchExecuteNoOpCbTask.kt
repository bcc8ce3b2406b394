/*
 * Starts one asynchronous JS call for an activity. It shows the global progress bar when the
 * activity allows the default spinner. It then launches a BaseActivityLaunchExecuteNoOpCbRequest
 * in the JS view model's scope. Both success and failure results come back through one response
 * callback that holds this task.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

class BaseActivityLaunchExecuteNoOpCbTask(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any?>, val repeatable:Boolean, val cb: ((res: Any?) -> Unit)?, val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        val model = activity.vm.jsVM
        // The same callback instance is given to the outer exception handler and, twice, to the
        // request, so every outcome funnels into it.
        val cbAny: (Either<ErrorResponse, Any>) -> Unit = BaseActivityLaunchExecuteNoOpCbResponseCallback(this)
        // An exception thrown inside the request coroutine goes to this outer handler, which
        // reports it using the same callback.
        model.scope.launch(BaseActivityLaunchExecuteNoOpCbOuterExceptionHandler(model, funName, data, cbAny)) {
            BaseActivityLaunchExecuteNoOpCbRequest(model, cbAny, funName, data, cbAny, args, repeatable).run()
        }
    }
}
