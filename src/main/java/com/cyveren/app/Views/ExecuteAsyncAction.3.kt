/*
 * Wraps a JavaScript function call in a zero-argument action. Invoking it shows the activity's
 * global spinner when allowed, then starts the call and passes the reply to the activity's
 * handleAsyncResponse with the stored callback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any,
    private val args: Array<Any>,
    private val repeatable : Boolean,
    private val cb: (Either<ErrorResponse, Any>) -> Unit,
    private val isErrorFullPage: Boolean, private val outType: Type) : () -> Unit {

    override fun invoke() {
        if (this.activity.canShowDefaultSpinner) {
            this.activity.globalProgressBar.showProgress()
        }

        // jsVM must be set before invoke runs, because the !! throws otherwise, possibly after the
        // spinner is already showing.
        this.activity.vm.jsVM!!.executeAsync(
            this.funName,
            this.data,
            this.args,
            this.repeatable,
            this.outType) res@{ response ->
            this.activity.handleAsyncResponse(this.isErrorFullPage,response,cb)
        }

    }
}
