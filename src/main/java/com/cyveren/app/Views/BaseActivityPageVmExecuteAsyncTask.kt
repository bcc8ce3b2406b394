/*
 * Starts one async JS call for an activity. It may first show the global spinner, then runs
 * pageVM.executeAsync, and the reply goes to activity.handleAsyncResponse with this task's
 * isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class BaseActivityPageVmExecuteAsyncTask(
        val activity: BaseActivity<*>,
        val pageVM: JSViewModel<*>,
        val funName: String,
        val data: Any?,
        val args: Array<out Any?>?,
        val repeatable: Boolean,
        val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
        val isErrorFullPage: Boolean,
        val outType: Type) : () -> Unit {
    override fun invoke() {
        // Whether the spinner shows depends only on canShowDefaultSpinner, and it is shown before
        // the JS call starts.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        // Runs on the given page view model; results reach handleAsyncResponse through
        // BaseActivityPageVmExecuteAsyncResponseCallback.
        pageVM.executeAsync(funName, data, args, repeatable, outType, BaseActivityPageVmExecuteAsyncResponseCallback(this))
    }

}
