/*
 * Calls a named JavaScript function on the view model's page without waiting for a result. The
 * eventual reply goes to an EditMatchResultHandler, which is found through a random key in
 * JsCallback's registry. The key travels to JavaScript as the last argument.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

open class EditMatchExecuteAsync(
    val viewModel: JSViewModel<Any>, /* ViewModel can be of any type  */
    val inModelJson: Any?,
    val anyCallback: (Either<ErrorResponse, AsyncResponse<Any>>) -> Unit,
    val funName: String,
    val callback: ((Any?) -> Unit)?,
    vararg additionalArgs: Any?
) {
    private val args: Array<out Any?> = additionalArgs
    fun run() {
        val jsRuntime = AndroidApplication.jsRuntime
        val args = V8Array(jsRuntime)
        if (this.inModelJson != null) {
            args.push(this.inModelJson)
            Log.v("IN MODEL is :", inModelJson.toString())
        }
        val editMatchResultHandler = EditMatchResultHandler(this)
        // Registered before the JavaScript call so the key already resolves when the JavaScript
        // side reports back with it.
        val intValue = JsCallback.random.nextInt()
        JsCallback.callbackRegistry.put(intValue, editMatchResultHandler)

        this.args?.forEach {
            Log.v("IN MODEL arguments :", it.toString())
            args.push(it)
        }
        // Argument order is the model (only when non-null), then the extra arguments, then the key
        // as a string.
        args.push(intValue.toString())
        this.viewModel.jsPage.executeVoidFunction(this.funName, args)
        args.release()
    }
}
