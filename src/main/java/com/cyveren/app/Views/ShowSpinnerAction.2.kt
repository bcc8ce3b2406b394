/*
 * When called, shows the global spinner if the activity allows it, then starts executeAsync on the
 * activity's JS view model with the callback and the full-page error flag.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either

class ShowSpinnerAction(
    private val activity: BaseActivity<*>,
    private val funName:String,
    private val data:Any?,
    private val args:Array<Any?>,
    private val repeatable:Boolean,
    private val cb: (Either<*, *>) -> Unit,
    private val isErrorFullPage: Boolean=false
): () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // jsVM!! throws if no JS view model is set, and the spinner may already be showing by
        // then.
        activity.vm.jsVM!!.executeAsync(
            funName,
            data,
            args,
            repeatable,
            cb,
            isErrorFullPage
        )
    }
}
