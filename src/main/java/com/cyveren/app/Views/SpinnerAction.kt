package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Runs a page action through the executeActionAsync entry in the JS runtime, showing the global
 * progress bar first when allowed. Invoking the instance starts it.
 */
class SpinnerAction(
    private val activity: BaseActivity,
    private val funName : String,
    private val data : Any?,
    private val args : Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val isErrorFullPage: Boolean,
) : (() -> Unit) {
    override fun invoke() {
        showSpinner();
    }

    fun showSpinner() {
        // The progress bar is shown before the JS work is queued.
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
                activity::onSpinnerInject
            );
            val callback = JsCallback.getInstance(activity.vm.jsVM, jsCallbackHandler::getV8CallbackResponse);

            // Given args take priority; when args is null, the activity state is sent instead.
            // Nothing is added when canPassArgs is false. The two fixed markers come next, then
            // REPEATABLE.
            if(args != null
                && activity.canPassArgs) {
                activity.vm.jsVM.jsSerializer.addArgsToV8Array(v8Args, args);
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
                    callback))
            // executeVoidFunction returns only after the call ends, so both handles are closed
            // once it has run.
            v8Args.close()
            callback.close()
            return@execute null;
        }
    }
}
