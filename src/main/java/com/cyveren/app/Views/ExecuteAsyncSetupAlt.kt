/*
 * Same as ExecuteAsyncSetup, except the reply handler holds this object and reads activity,
 * isErrorFullPage and cb from it when the reply comes.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import java.lang.reflect.Type

class ExecuteAsyncSetupAlt(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: (Either<ErrorResponse, Any>) -> Unit,
    val isErrorFullPage: Boolean,
    val outType: Type,
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // Because the handler reads these fields through owner, this object stays reachable until
        // the reply arrives.
        val handleCb = ExecuteAsyncResponseHandlerAlt(owner = this)
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, outType, handleCb)
    }
}
