/*
 * Builds the V8 argument list for a script call whose result is an object. The list holds the
 * input model when one is given, followed by the id of a newly registered
 * BaseActivityExecuteAsyncObjectResultCallback bound to this request, pushed as a string.
 */
package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

internal class BaseActivityExecuteAsyncObjectRequest( val viewModel: JSViewModel<*>,  val inModelJson: Any?,  val cb: (Either<ErrorResponse, Any?>) -> Unit,  val funName: String,  val cbAny: (Any?) -> kotlin.Unit,  val args: Array<Any>) {

    suspend operator fun invoke() {
        val list = V8Array(AndroidApplication.jsRuntime)
        // A null model is left out, so in that case the callback id becomes the first element.
        if (inModelJson != null) {
            list.push(inModelJson)
            Log.v("IN MODEL is :", inModelJson.toString())
        }
        // Results arrive as a V8Object in BaseActivityExecuteAsyncObjectResultCallback rather than as a string.
        val jsCallback = JsCallback.registerCallback(BaseActivityExecuteAsyncObjectResultCallback(this))

        // The id is pushed as a string through a template, after the model, so it is the last
        // element.
        list.push("$jsCallback")
    }
}
