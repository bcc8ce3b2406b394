/*
 * A no-argument action. It shows the activity's global progress bar when default spinners are
 * allowed, then starts pageVM.executeAsync and routes the Either result to
 * activity.handleAsyncResponse together with isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncOnPageVmSpinnerAction(
    private val activity: BaseActivity<*>,
    private val pageVM: JSViewModel<*>,
    private  val funName: String,
    private  val data: Any?,
    private  val args: Array<Any?>,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean,
    private val outType: Type
) : () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // cb is cast to a function that takes an Either before it is passed on.
        pageVM.executeAsync(funName, data, args, repeatable, outType) { res: Either<*, *> ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
    }


}
