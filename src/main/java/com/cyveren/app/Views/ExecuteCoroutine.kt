package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Same call as SpinnerCoroutine, but success output passes through ExecuteErrorHandler before
 * reaching cb. Properties are public because the handlers read them through parent.
 */
class ExecuteCoroutine(
    val viewModel: JSViewModel,
    val cb: (Either<ErrorResponse, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<ErrorResponse, Any?>) -> Unit,
    val args : Array<Any?>?,
    val repeatable: Boolean
) {

    fun run() {

        val v8Args = V8Array(AndroidApplication.jsRuntime)
        val jsCallbackHandler = JsCallbackHandler(
            viewModel,
            cb = cb,
            onSuccessResponse = ExecuteErrorHandler(this@ExecuteCoroutine),
            BaseActivity::onBackButtonPress,
            BaseActivity::onSkipButtonPress,
            BaseActivity::onRetryButtonPress,
            BaseActivity::onSpinnerInject);

        val callback = JsCallback.getInstance(viewModel, jsCallbackHandler::getV8CallbackResponse)

        if(args != null) {
            viewModel.jsSerializer.addArgsToV8Array(v8Args, args)
        }

        // Pushed after args, so REPEATABLE stays the last element.
        if (repeatable) {
            v8Args.push(JsCallbackHandler.REPEATABLE);
        }

        AndroidApplication.jsRuntime.executeVoidFunction(
            "executeAsync",
            arrayOf(funName, inModelJson, v8Args, callback))
    }
}
