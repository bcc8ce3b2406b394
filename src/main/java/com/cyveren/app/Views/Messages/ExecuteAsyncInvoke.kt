/*
 * Performs the JS call itself. It registers an ExecuteAsyncCallback under a random id in
 * JsCallback.callbackRegistry, then builds a V8 argument array of the input model, the extra args
 * and finally the callback id. It then calls funName on the view model's JS page without waiting
 * for a result, so results reach Kotlin only through the registered callback.
 */
package com.cyveren.app.Views.Messages

import androidx.collection.set
import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.UpdateOneChatMessage
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteAsyncInvoke(
    val viewModel: JSViewModel<*>,
    val cb: (Either<ErrorResponse, AsyncResponse<UpdateOneChatMessage>>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<ErrorResponse, Any>) -> Unit,
    private val args: Array<Any?>?,
    private val repeatable: Boolean
) {
    fun execute() {
        val jsArgumentArray = V8Array(AndroidApplication.jsRuntime)
        // Store the success and failure callback for later invocation from JS
        val callbackId: Int = JsCallback.random.nextInt()
        // Registration comes before the JS call so the entry already exists while
        // executeVoidFunction runs.
        JsCallback.callbackRegistry[callbackId] = ExecuteAsyncCallback(this)
        // A null input model pushes nothing, so the extra args then start at the first position.
        inModelJson?.let {
            jsArgumentArray.push(inModelJson)
            Log.v("${viewModel.modelClazzName} IN MODEL is :", inModelJson.toString())
        }
        this.args?.let {
            it.forEach {
                jsArgumentArray.push(it)
            }
        }
        // Push the callback id as the last argument, marked with "repeat#" when repeatable
        jsArgumentArray.push(if (repeatable) "repeat#${callbackId}" else "${callbackId}")

        viewModel.jsPage.executeVoidFunction(funName, jsArgumentArray)
        // The array is released once executeVoidFunction returns, which frees its native V8
        // handle.
        jsArgumentArray.release()
    }
}
