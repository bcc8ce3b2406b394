/*
 * Follows the same flow as ShowSpinnerAndGetJsVmAction, but on the retry path. It shows the
 * optional global spinner, then makes an asynchronous call of funName with data, args and the
 * repeatable flag, and the result goes to ShowSpinnerAndGetJsVmRetryResponseCallback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ShowSpinnerAndGetJsVmRetryAction(val activity: BaseActivity<*>, private val funName: String, private val data: Any?, private val args: Array<Any>?, private val repeatable: Boolean , val cb: ((Either<ErrorResponse,Any?>) -> Unit)?
                                       , val isErrorFullPage: Boolean) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()

        }
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable, ShowSpinnerAndGetJsVmRetryResponseCallback(this))
    }
}
