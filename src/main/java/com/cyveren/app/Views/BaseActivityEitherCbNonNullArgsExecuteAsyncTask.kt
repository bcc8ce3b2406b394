/*
 * Deferred action: when invoked, it shows the global spinner if the activity allows it, then
 * starts the async JS call. The result is routed through handleAsyncResponse with isErrorFullPage
 * and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityEitherCbNonNullArgsExecuteAsyncTask(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any>,
    val repeatable: Boolean,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        activity.vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable) { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb)
        }
    }
}
