package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivity158_3(
    val viewModel: JSViewModel,
    val cb: (Either<ErrorResponse, AsyncResponse>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any) -> Unit,
    private val args: Array<Any>?,
    private val repeatable: Boolean
) {

    fun invoke() {
        // A null input passes no argument array at all, while input that is not valid JSON is sent
        // as a single null element.
        val inModel = inModelJson?.let {
            if (JSUtils().isJSONValid(it.toString())) V8Array(AndroidApplication.jsRuntime).pushJsObject(
                JSUtils()
                    .toV8Json(it.toString())
            ) else V8Array(AndroidApplication.jsRuntime).pushNull()
        }
        // Results return through BaseActivity158_3_1, which switches to the main dispatcher.
        viewModel.jsVM.executeAsync(viewModel.cppReference, funName, inModel, JsCallback(viewModel, BaseActivity158_3_1(this)))
    }

}
