/*
 * A no-argument function object that holds every input of one async call, so the call can be
 * passed around and started later just by invoking it. Nothing runs at construction. On each
 * invoke the stored values go to the JS view model unchanged, and the result goes back to the
 * activity.
 */
package com.cyveren.app.Views.CreateEvent

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity

/**
 * Runs [funName] in the activity's JS view model, showing the default spinner when allowed,
 * and passes the response on to the activity's error handling.
 */
class ExecuteAsyncWithErrorSnackbarLambda(private val activity: BaseActivity<*>, private val funName: String,
                                     private val data: String, private val args: Array<Any?>,
                                     private val repeatable: Boolean,
                                     private val cb: (Either<ErrorResponse, AsyncResponse<DisplayPicture>>) -> Unit,
                                     private val isErrorFullPage: Boolean) : () -> Unit {

    override fun invoke() {
        // The spinner is shown before the call starts. Nothing in this class hides it.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        val jsVM = activity.vm.jsVM
        // cb is not called here. It goes to handleAsyncResponse along with isErrorFullPage and the
        // result, so the activity decides whether and how it runs.
        jsVM.executeAsync(funName, data, args, repeatable) { res: Either<ErrorResponse, AsyncResponse<DisplayPicture>> ->
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
    }
}
