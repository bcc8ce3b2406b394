package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.AndroidApplication
import kotlinx.coroutines.launch

/**
 * Spinner is shown before the JS call, which runs on the JS thread.
 */
internal class ShowSpinnerLambda(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any>,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val isErrorFullPage: Boolean
) :
    () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // Throws if the view model has no jsVM yet.
        val jsVM = activity.vm.jsVM!!

        // Answers through cbAny (the unexpected-error Left of a failed call) go to the
        // activity's handleAsyncResponse on the main thread.
        fun cbAny(resp: Any?) {
            activity.runOnUiThread {
                activity.handleAsyncResponse(isErrorFullPage, resp as Either<*, *>, cb)
            }
        }
        val inModelJson = jsVM.serInModel(data)

        jsVM.scope.launch(AndroidApplication.JS + AsyncCallExceptionHandler(jsVM, funName, inModelJson, ::cbAny)) {
            SpinnerJsCoroutine(
                jsVM,
                cb,
                funName,
                inModelJson,
                ::cbAny,
                args,
                repeatable
            ).run()
        }
    }
}
