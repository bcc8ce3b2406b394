/*
 * When invoked, optionally shows the global spinner and then runs the script function through the
 * activity's JS view model. Every result is routed to handleAsyncResponse.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityExecuteAsyncHandleResponseTask(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any?>, val repeatable:Boolean, val cb: ((res: Any?) -> Unit)?, val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        // A null cb is replaced by a no-op lambda, so handleAsyncResponse always receives a
        // callback. The cast is unchecked because function types are erased.
        activity.vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable) { res: Either<ErrorResponse, Any> ->
            activity.handleAsyncResponse(isErrorFullPage, res, (cb ?: { _: Any? -> }) as (Either<ErrorResponse, Any>) -> Unit)
        }
    }
}
