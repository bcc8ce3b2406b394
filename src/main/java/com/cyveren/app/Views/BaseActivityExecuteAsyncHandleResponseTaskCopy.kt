/*
 * A () -> Unit task that shows the activity's global spinner when allowed, then starts funName
 * with data, args and repeatable through the activity's jsVM.executeAsync.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityExecuteAsyncHandleResponseTaskCopy(
        val activity: BaseActivity<*>,
        val funName: String,
        val data: Any?,
        val args: Array<Any?>,
        val repeatable: Boolean,
        val cb: ((Any?) -> Unit)?,
        val isErrorFullPage: Boolean) : () -> Unit {
    /**
     * A null cb is replaced by a no-op lambda before the cast, so handleAsyncResponse always
     * receives a function.
     */
    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // jsVM must be set before invoke, or the !! throws NullPointerException; every result goes
        // to handleAsyncResponse with isErrorFullPage.
        activity.vm.jsVM.executeAsync<Any?, Any>(funName, data, args, repeatable) { res: Either<ErrorResponse, Any> ->
            activity.handleAsyncResponse(isErrorFullPage, res, (cb ?: { _: Any? -> }) as (Either<ErrorResponse, Any>) -> Unit)
        }
    }
}
