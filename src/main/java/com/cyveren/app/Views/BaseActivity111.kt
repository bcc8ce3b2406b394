package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlin.jvm.internal.Lambda

internal class BaseActivity111( private val activity: BaseActivity,  private val funName: String,  private val data: Any?,  private val args: Array<Any>,  private val repeatable: Boolean,  private val cb: (Either<ErrorResponse, Any?>) -> Unit,  private val isErrorFullPage: Boolean) :
    Lambda(0), () -> Unit {
    override fun invoke() {
        // The spinner is shown only when the activity allows it. The call below runs either way.
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // jsVM must already be set, or this throws NullPointerException.
        activity.vm.jsVM!!.executeAsync(funName, data, args, repeatable, cb, isErrorFullPage = isErrorFullPage)
    }
}
