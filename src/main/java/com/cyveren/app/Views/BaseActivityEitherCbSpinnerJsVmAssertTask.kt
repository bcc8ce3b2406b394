/*
 * When invoked, shows the global spinner if the activity allows it, then evaluates
 * activity.vm.jsVM with !!, which throws NullPointerException when it is null. The callback
 * classes read its fields.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityEitherCbSpinnerJsVmAssertTask(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args:
Array<Any?>, val repeatable: Boolean, val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
                     val isErrorFullPage: Boolean): () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        activity.vm.jsVM!!

    }

}
