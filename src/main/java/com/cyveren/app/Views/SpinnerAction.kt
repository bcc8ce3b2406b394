package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Runs a page function of the activity's page, showing the global progress bar first when
 * allowed. Invoking the instance starts it.
 */
class SpinnerAction(
    private val activity: BaseActivity<*>,
    private val funName : String,
    private val data : Any?,
    private val args : Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val isErrorFullPage: Boolean,
) : (() -> Unit) {
    override fun invoke() {
        showSpinner();
    }

    fun showSpinner() {
        // The progress bar is shown before the JS work is queued.
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress();
        }
        // Given args are passed only when the activity allows it.
        val jsArgs = if (activity.canPassArgs) args else null
        activity.vm.jsVM.executeAsync<Any?, String>(funName, data, jsArgs, repeatable) { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb)
        }
    }
}
