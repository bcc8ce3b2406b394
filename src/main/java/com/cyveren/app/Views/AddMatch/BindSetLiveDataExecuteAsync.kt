/*
 * Wraps a named asynchronous script call as a no-argument function. When invoked, it shows the
 * activity's global progress bar if the activity allows it, then starts the call on the view model
 * and hands each result to the activity's response handler.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity

private class BindSetLiveDataExecuteAsync(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<out Any?>?,
    private val repeatable: Boolean = false,
private val cb: (res: Either<ErrorResponse, AsyncResponse<String>>)->Unit,
private val isErrorFullPage: Boolean=false
): ()->Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // The callback is cast to take Either<ErrorResponse, Any> so that handleAsyncResponse can
        // accept it, and isErrorFullPage is passed along unchanged.
        activity.vm.jsVM.executeAsync<Any, String>(
            funName,
            data, args, repeatable,
            { res ->
                activity.handleAsyncResponse(isErrorFullPage,res, cb as (Either<ErrorResponse, Any>) -> Unit)
            }
        )
    }
}
