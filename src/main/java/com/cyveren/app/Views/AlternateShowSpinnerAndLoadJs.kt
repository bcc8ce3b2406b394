/*
 * Returns a deferred action that, when invoked, shows the global spinner if allowed and serialises
 * the input model. It then launches alternateExecuteAsyncJob on the JS dispatcher. Failures go to
 * alternateExceptionHandler, and replies reach the activity through alternateResponseHandler.
 */
package com.cyveren.app.Views
import com.cyveren.app.ViewModels.CallBackAny
import kotlinx.coroutines.launch
import com.cyveren.app.AndroidApplication

suspend fun BaseActivity<*>.alternateShowSpinnerAndLoadJs(
    funName: String, data: Any?, args: Array<out Any?>,
    repeatable: Boolean, cb: CallBackAny, isErrorFullPage: Boolean = false,
): () -> Unit {
    // Nothing runs until the returned function is invoked, and each invocation starts one more JS
    // call.
    return {
        if (canShowDefaultSpinner) {
            globalProgressBar.showProgress()
        }
        vm.jsVM.apply {
            val inModelJson = serInModel(data)
            scope.launch(AndroidApplication.JS + alternateExceptionHandler(this, funName, inModelJson, cb)) {
                alternateExecuteAsyncJob(
                    this@apply, alternateResponseHandler(
                        this@alternateShowSpinnerAndLoadJs,
                        isErrorFullPage,
                        cb,
                    ) as CallBackAny, funName, inModelJson, cb, args, repeatable
                )
            }
        }
    }
}
