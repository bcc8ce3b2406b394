/*
 * Starts an async JS call in the same way as ExecuteAsyncFullPageStart, but answers through an
 * AsyncResponseHandler built from the activity, isErrorFullPage and cb. It shows the progress bar
 * when canShowDefaultSpinner is set, then launches ExecuteAsyncFullPageJob under
 * ExecuteAsyncFullPageExceptionHandler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch
import java.lang.reflect.Type

class ExecuteAsyncStart(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: ((Either<ErrorResponse, Any?>) -> Unit)?,
    private val isErrorFullPage: Boolean,
    private val outType: Type
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        val jsVM = activity.vm.jsVM!!
        // cbAny is an empty lambda shared by the exception handler and the job, so calling it has
        // no effect.
        val cbAny: (Any?) -> Unit = {}
        // The JS call runs in the view model's scope; its result comes back through handleAsyncResponse.
        jsVM.scope.launch(ExecuteAsyncFullPageExceptionHandler(jsVM, funName, data, cbAny)) {
            ExecuteAsyncFullPageJob(jsVM, AsyncResponseHandler(activity, isErrorFullPage, cb), funName, data, cbAny, args, repeatable, outType).run()
        }
    }
}
