package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Calls the JS executeAsync entry with funName, the input model and the args. JsCallbackHandler
 * routes the reply to cb.
 */
class SpinnerCoroutine(
    private val viewModel: JSViewModel,
    private val cb: (Either<ErrorResponse, Any?>) -> Unit,
    private val funName: String,
    private val inModelJson: Any?,
    private val cbAny: (Either<ErrorResponse, Any?>) -> Unit,
    private val args : Array<Any?>?,
    private val repeatable: Boolean
) {


    fun run() {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        val jsCallbackHandler = JsCallbackHandler(
            viewModel,
            cb = cb,
            onSuccessResponse = {},
            BaseActivity::onBackButtonPress,
            BaseActivity::onSkipButtonPress,
            BaseActivity::onRetryButtonPress,
            BaseActivity::onSpinnerInject);

        val callback = JsCallback.getInstance(viewModel, jsCallbackHandler::getV8CallbackResponse)

        // Null args add nothing to the array. REPEATABLE, when set, is always pushed last.
        if(args != null) {
            viewModel.jsSerializer.addArgsToV8Array(v8Args, args)
        }

        if (repeatable) {
            v8Args.push(JsCallbackHandler.REPEATABLE);
        }

        // Uses the application-wide runtime, so run must be called on the thread that holds that
        // runtime.
        AndroidApplication.jsRuntime.executeVoidFunction(
            "executeAsync",
            arrayOf(funName, inModelJson, v8Args, callback),
        )
    }
}
