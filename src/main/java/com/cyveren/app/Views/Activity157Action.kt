package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * cb may be null here, yet Activity157ResponseHandler casts it to a non-null function and throws
 * on null.
 */
class Activity157Action(val activity: BaseActivity,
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

        }

    }
}
