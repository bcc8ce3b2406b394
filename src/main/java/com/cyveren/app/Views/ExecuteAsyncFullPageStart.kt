/*
 * Starts a full-page async JS call. It shows the global progress bar when canShowDefaultSpinner
 * allows, then launches ExecuteAsyncFullPageJob on the JSViewModel's scope, and the job answers
 * through ExecuteAsyncFullPageResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch
import java.lang.reflect.Type

class ExecuteAsyncFullPageStart(val activity: BaseActivity<*>, val funName: String, val data: Any?,
                                val args: Array<Any?>, val repeatable: Boolean, val cb: ((Either<ErrorResponse, Any?>) -> Unit)?, val isErrorFullPage: Boolean, val outType: Type) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // If activity.vm has no jsVM, the !! throws here, after the progress bar may already be
        // shown and before any coroutine is launched.
        val jsVM = activity.vm.jsVM!!
        val response = ExecuteAsyncFullPageResponse(this)
        val cbAny: (Any?) -> Unit = {}
        jsVM.scope.launch(ExecuteAsyncFullPageExceptionHandler(jsVM, funName, data, cbAny)) {
            ExecuteAsyncFullPageJob(jsVM, response, funName, data, cbAny, args, repeatable, outType).run()
        }

    }
}
