/*
 * Shows the global progress bar if the activity allows it, then starts the page function through
 * executeAsync with a callback object built from this action.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ShowSpinnerAsyncAction(val activity: BaseActivity<*>, val funName: String, val data: Any?,
                             val args: Array<Any?>, val repeatable: Boolean, val cb: (Either<ErrorResponse, Any>) -> Unit, val isErrorFullPage: Boolean): () -> Unit
{
    override fun invoke()
    {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // AsyncResponseCallback(this) reads activity, isErrorFullPage and cb back from this
        // action; if jsVM is null, nothing is called.
        activity.vm.jsVM?.executeAsync<Any?, String>(funName,  data, args, repeatable, AsyncResponseCallback(this))
    }
}
