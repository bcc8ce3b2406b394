/*
 * Starts a page-script call from an activity. It shows the global spinner when the activity allows
 * it, then asks the JS view model's loadAsync to run funName with data and args, and sends the
 * Either result through HandleAsyncResponseCallback.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ShowSpinnerAndLoadJs(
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
        activity.vm.jsVM!!.loadAsync(
            funName = this.funName,
            inModelJson = this.data,
            args = args, repeatable=this.repeatable,
            cb = HandleAsyncResponseCallback(activity, this.isErrorFullPage, this.cb)
        );
    }

}
