/*
 * Starts one spinner-backed asynchronous call. It shows the global progress bar when allowed, then
 * launches a coroutine on the activity's JS view model. That coroutine builds and invokes an
 * ExecuteAsyncSpinnerInlineLaunchRequest, whose result goes to activity.handleAsyncResponse.
 */
package com.cyveren.app.Views

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncSpinnerInlineLaunchTask(private val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<out Any?>, private val repeatable: Boolean, private val cb: ((Any?) -> Unit)?, private val isErrorFullPage: Boolean, private val outType: Type): () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // The !! throws when activity.vm.jsVM is null, which happens after the spinner may already
        // be shown.
        val model = activity.vm.jsVM!!
        // Failures while sending the call are reported with tag executeAsync-2 and no output
        // model.
        model.scope.launch(CoroutineExceptionHandler { _, exception ->
            model.handleAsyncException("executeAsync-2", funName, "$data", null, exception, cb)
        }) {
            ExecuteAsyncSpinnerInlineLaunchRequest(model, { res -> activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?) }, funName, data, cb, args, repeatable, outType)()
        }
    }
}
