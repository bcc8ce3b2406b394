/*
 * Runs a JS function asynchronously for an activity. It shows the global progress bar first when
 * the activity allows its default spinner. A lambda then passes the result to handleAsyncResponse
 * with isErrorFullPage and cb.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ExecuteAsyncStringSpinnerLambdaInvoker(private val activity:BaseActivity<*>,
                 val funName:String,val data:Any?, private val args:Array<Any?>, private val repeatable:Boolean,
                 private val cb:((Either<ErrorResponse, *>)->Unit)?, private val isErrorFullPage:Boolean) {

    operator fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // jsVM!! throws when no JS model is set, after the spinner has been shown.
        activity.vm.jsVM!!.executeAsync<Any?, String>(funName, data, args, repeatable) { res ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
        }
    }

}
