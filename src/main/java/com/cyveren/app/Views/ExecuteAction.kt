/*
 * Starts a page-function call for an activity: invoking the instance shows the global progress bar
 * when the activity allows it, then chooses the JS arguments and hands the call to the activity's
 * JS view model. The result comes back through an ExecuteResponseHandler built from this instance,
 * which reads activity, cb and isErrorFullPage from it.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import java.lang.reflect.Type

class ExecuteAction(
                    val activity: BaseActivity<*>,
                    private val funName : String,
                    private val data : Any?,
                    private val args : Array<Any?>?,
                    private val repeatable: Boolean,
                    val cb: (Either<ErrorResponse, Any?>) -> Unit,
                    val isErrorFullPage: Boolean,
                    val outType: Type
): (() -> Unit) {
    override fun invoke() {
        showSpinner();
    }

    fun showSpinner() {
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress();
        }
        // Given args take priority over the activity state. Nothing is added unless
        // canPassArgs is true.
        val passedArgs: Array<out Any?>? = if(args != null
            && activity.canPassArgs) {
            args
        }
        else if(activity.canPassArgs) {
            // With args null but canPassArgs true, the only argument is the activity state
            // serialized for JS, so the page receives a one-element array.
            arrayOf(JsonBuilder.serForJS(activity.state.getState()))
        }
        else null

        // page[funName]([data], ...args, callbackId); the result goes through ExecuteResponseHandler.
        activity.vm.jsVM.executeAsync(funName, data, passedArgs, repeatable, outType, ExecuteResponseHandler(this))
    }
}
