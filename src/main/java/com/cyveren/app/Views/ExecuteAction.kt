package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Same flow as SpinnerAction. activity, cb and isErrorFullPage are public because
 * ExecuteResponseHandler reads them.
 */
class ExecuteAction(
                    val activity: BaseActivity,
                    private val funName : String,
                    private val data : Any?,
                    private val args : Array<Any?>?,
                    private val repeatable: Boolean,
                    val cb: (Either<ErrorResponse, Any?>) -> Unit,
                    val isErrorFullPage: Boolean
): (() -> Unit) {
    override fun invoke() {
        showSpinner();
    }

    fun showSpinner() {
        // Shown before the JS work is queued, and only when the activity allows a default spinner.
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress();
        }
        val deferred = activity.vm.jsVM.jsVM.execute { runtime ->
            val v8Args = V8Array(runtime)
            val jsCallbackHandler = JsCallbackHandler(
                activity.vm.jsVM,
                repeatable=repeatable,
                cb = cb,
                onSuccessResponse = {},
                activity::onBackButtonPress,
                activity::onSkipButtonPress,
                activity::onRetryButtonPress,
                activity::onSpinnerInject);

            val callback = JsCallback.getInstance(activity.vm.jsVM, jsCallbackHandler::getV8CallbackResponse)

            // Given args take priority over the activity state. Nothing is added unless
            // canPassArgs is true. The fixed markers follow, with REPEATABLE last.
            if(args != null
                && activity.canPassArgs) {
                activity.vm.jsVM.jsSerializer.addArgsToV8Array(v8Args, args)
            }
            else if(activity.canPassArgs) {
                activity.vm.jsVM.jsSerializer.addObjectToV8Array(v8Args, activity.state.getState())
            }
            v8Args.push("appStateUnchanged")
            v8Args.push("runModel")

            if (repeatable) {
                v8Args.push(JsCallbackHandler.REPEATABLE);
            }

            runtime.executeVoidFunction("executeActionAsync",
                arrayOf(
                    JSKey.data.getString(),
                    activity::class.simpleName,
                    v8Args,
                    callback));
            // Both handles are released once the synchronous call returns.
            v8Args.close()
            callback.close()
            return@execute null;
        }
    }
}
