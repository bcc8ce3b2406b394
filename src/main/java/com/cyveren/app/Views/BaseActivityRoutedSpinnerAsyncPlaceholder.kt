/*
 * Shows the activity's global progress bar when canShowDefaultSpinner allows, reads the view
 * model's jsVM, then throws KotlinNullPointerException.
 * BaseActivityRoutedSpinnerAsyncPlaceholderResponseCallback reads activity, isErrorFullPage and cb
 * from it.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class BaseActivityRoutedSpinnerAsyncPlaceholder(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, *>) -> Unit)?,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        activity.vm.jsVM
        throw KotlinNullPointerException()
    }
}
