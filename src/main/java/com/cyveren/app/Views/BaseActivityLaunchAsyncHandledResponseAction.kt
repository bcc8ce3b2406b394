/*
 * Starts an async JS call from an activity. It shows the default spinner when allowed, then builds
 * a request whose callback routes every result through handleAsyncResponse. It launches that
 * request in the JS view model's scope under a handler that reports failures in the sending step.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

public class BaseActivityLaunchAsyncHandledResponseAction (activity: BaseActivity<*>, funName: String, data: Any?, args: Array<Any?>, repeatable: Boolean, cb: ((Either<ErrorResponse, Any?>) -> Unit)?, isErrorFullPage: Boolean) : Function0<Unit> {

    /**
     * Constructor arguments are kept as properties so that
     * BaseActivityLaunchAsyncHandledResponseCallback can read activity, isErrorFullPage and cb.
     */
    val data: Any? = data
    val repeatable: Boolean = repeatable
    val cb: ((Either<ErrorResponse, Any?>) -> Unit)? = cb
    val isErrorFullPage: Boolean = isErrorFullPage
    val activity = activity
    val funName = funName
    val args= args


    override fun invoke() {

        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()

        // jsVM must be set. The !! throws here, outside any coroutine handler.
        val jsVM = activity.vm.jsVM!!

        // Wrapping in BaseActivityLaunchAsyncHandledResponseCallback makes every result pass through handleAsyncResponse, with
        // isErrorFullPage.
        val cb = BaseActivityLaunchAsyncHandledResponseRequest(
            jsVM,
            BaseActivityLaunchAsyncHandledResponseCallback(this),
            this.funName,
            this.data,
            {

            },
            this.args,
            this.repeatable
        )

        // Failures in invokeSuspend go to BaseActivityLaunchAsyncHandledResponseOuterExceptionHandler, which gets the same cbAny as the
        // builder.
        jsVM.scope.launch(BaseActivityLaunchAsyncHandledResponseOuterExceptionHandler(jsVM, this.funName, this.data, cb.cbAny)) {
            // Runs in jsVM.scope's own context. Delivery to cb switches to Main later, in the
            // result callback.
            cb.invokeSuspend()
        }

    }
}
