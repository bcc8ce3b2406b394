/*
 * Follows the same launch flow as the handled-response action, with two differences. The caller's
 * cb is passed to the request unwrapped, so results skip handleAsyncResponse. The launch also has
 * no exception handler.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

public class BaseActivityLaunchAsyncRawCallbackAction (activity: BaseActivity<*>, funName: String, data: Any?, args: Array<Any?>, repeatable: Boolean, cb: (Either<ErrorResponse, Any?>) -> Unit, isErrorFullPage: Boolean) : Function0<Unit> {

    val data: Any? = data
    val repeatable: Boolean = repeatable
    val cb: (Either<ErrorResponse, Any?>) -> Unit = cb
    val isErrorFullPage: Boolean = isErrorFullPage
    val activity = activity
    val funName = funName
    val args= args


    override fun invoke() {

        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()

        val jsVM = activity.vm.jsVM!!

        // This local cb is the request and shadows the cb property. The lambda given as cbAny is a
        // no-op.
        val cb = BaseActivityLaunchAsyncRawCallbackRequest(
            jsVM,
            this.cb,
            this.funName,
            this.data,
            {

            },
            this.args,
            this.repeatable
        )

        jsVM.scope.launch {
            cb.invokeSuspend()
        }

    }
}
