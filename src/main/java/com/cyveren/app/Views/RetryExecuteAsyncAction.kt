/*
 * A zero-argument action that starts an asynchronous JavaScript call and can be invoked again to
 * repeat the same call with the same inputs. Each invoke shows the activity's spinner when
 * allowed, then passes in a RetryExecuteAsyncResponseCallback, which reads this object's activity,
 * isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class RetryExecuteAsyncAction(val activity: BaseActivity<*>,
                              private val funName: String,
                              private val data: Any,
                              private val args: Array<Any>,
                              private val repeatable : Boolean,
                              val cb: (Either<ErrorResponse, Any>) -> Unit,
                              val isErrorFullPage: Boolean, val outType: Type) : () -> Unit {

    override fun invoke() {
        if (this.activity.canShowDefaultSpinner) {
            this.activity.globalProgressBar.showProgress()
        }

        this.activity.vm.jsVM!!.executeAsync(
            this.funName,
            this.data,
            this.args,
            this.repeatable,
            this.outType,
            RetryExecuteAsyncResponseCallback(
                this
            )
        )


    }
}
