/*
 * A deferred task that, when invoked, optionally shows the activity's global spinner and then
 * starts the named script function through the activity's JS view model. A local callback class
 * sends each Either result, error or success, to activity.handleAsyncResponse together with
 * isErrorFullPage and the caller's cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityExecuteAsyncEitherCbHandleResponseTask(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        // show spinner after event
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // get js vm
        val jsViewModel = activity.vm.jsVM
        // callback that hands the js result over to the activity
        class ResultCallback : (Either<ErrorResponse, Any>) -> Unit {
            @Suppress("UNCHECKED_CAST")
            override fun invoke(res: Either<ErrorResponse, Any>) {
                // Function types are erased at runtime, so this cast is not checked. The cast only
                // narrows the parameter from Any? to Any, so cb still accepts every value it is
                // given.
                activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
            }
        }
        val cbObj = ResultCallback()
        // execute js
        jsViewModel.executeAsync<Any?, Any>(funName, data, args, repeatable, cbObj)
    }
}
