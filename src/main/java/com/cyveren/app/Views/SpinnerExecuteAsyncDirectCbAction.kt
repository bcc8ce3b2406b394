/*
 * Starts an executeAsync call on the activity's JS view model, showing the global spinner first
 * when canShowDefaultSpinner is set. It hands the answer straight to cb, not through
 * handleAsyncResponse. The activity's jsVM must be non-null when this is invoked.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class SpinnerExecuteAsyncDirectCbAction (private val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<Any?>, private val repeatable: Boolean, private val cb: (Either<ErrorResponse, Any>) -> Unit, private val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable, cb::invoke)
    }
}
