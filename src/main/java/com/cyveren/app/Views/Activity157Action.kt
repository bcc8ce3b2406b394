package com.cyveren.app.Views

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch

/**
 * cb may be null here; Activity157ResponseHandler hands it to handleAsyncResponse as it is.
 */
class Activity157Action(val activity: BaseActivity<*>,
                        val funName: String,
                        val data: Any?,
                        val args:Array<Any?>,
                        val repeatable: Boolean,
                        val cb: Function1<Either<ErrorResponse, Any>, Unit>?,
                        val isErrorFullPage: Boolean): Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM!!.apply {
            val inModelJson = serInModel(data)
            val cbAny = Activity157ResponseHandler(this@Activity157Action) as (Any?) -> Unit
            scope.launch(AndroidApplication.JS + Activity157ExceptionHandler(this, funName, inModelJson, cbAny)) {
                Activity157Coroutine(this@apply, Activity157ResponseHandler(this@Activity157Action), funName, inModelJson, cbAny, args, repeatable).run()
            }
        }

    }
}
