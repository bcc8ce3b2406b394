/*
 * Starts one page-function call whose outcome goes straight to the caller's cb instead of through
 * handleAsyncResponse. invoke may show the spinner, serializes data on the JS view model, and
 * launches in that model's scope on AndroidApplication.JS a request whose result callback posts
 * Left or Right to cb on Main.
 */
package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

/**
 * A no-argument action; the default spinner appears only when the activity allows it.
 */
class BaseActivityCallPageFunctionRawCallbackAction(val activity: BaseActivity<*>,
                        val funName: String,
                        val data: Any?,
                        val args:Array<Any?>,
                        val repeatable: Boolean,
                        val cb: Function1<Either<ErrorResponse, Any>, Unit>,
                        val isErrorFullPage: Boolean): Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // jsVM must be non-null here, otherwise `!!` throws NullPointerException.
        activity.vm.jsVM!!.apply {
            val inModelJson = serInModel(data)
            // This is the same cb object under an unchecked, erased cast, and the exception
            // handler receives it as cbAny.
            val cbAny = cb as (Any?) -> Unit
            scope.launch(AndroidApplication.JS + AsyncCallExceptionHandler(this, funName, inModelJson, cbAny)) {
                BaseActivityCallPageFunctionRawCallbackRequest(this@apply, cb, funName, inModelJson, cbAny, args, repeatable).run()
            }
        }

    }
}
