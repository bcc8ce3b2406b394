/*
 * Starts a page-script call from an activity. It shows the global spinner when the activity allows
 * it, then runs funName through the JS view model's executeAsync with Any? and String type
 * arguments, and routes the Either result through HandleAsyncResponseCallbackAlt.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ShowSpinnerAndLoadJsAlt(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val isErrorFullPage: Boolean
) {

    operator fun invoke() {
        if(activity.canShowDefaultSpinner){
            activity.globalProgressBar.showProgress();
        }
        // jsVM must be set before invoke, because the !! throws otherwise.
        activity.vm.jsVM!!.executeAsync<Any?, String>(
            funName = this.funName,
            data = this.data,
            args = args, repeatable=this.repeatable,
            cb = HandleAsyncResponseCallbackAlt(activity, this.isErrorFullPage, this.cb)
        );
    }

}
