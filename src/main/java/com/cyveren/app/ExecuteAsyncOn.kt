/*
 * Starts an asynchronous JavaScript call. It registers a callback under a random id, then calls
 * the named function with the input model, any extra arguments and the id as the last argument.
 * The JavaScript side later answers through that registry entry, so the entry must exist before
 * the call.
 */
package com.cyveren.app

import androidx.collection.set
import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.ViewModels.JSViewModel

fun executeAsyncOn(
    viewModel: JSViewModel<*>,
    cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
    funName: String,
    inModelJson: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>?,
    repeatable: Boolean
) {
    //get V8Array
    val params = V8Array(AndroidApplication.jsRuntime)

    val callbackId = JsCallback.random.nextInt()

    // Registered before the JavaScript function runs, so the id can be resolved when it answers.
    JsCallback.callbackRegistry[callbackId] = ExecuteAsyncOnCallback(viewModel, funName, cb, inModelJson, cbAny)

    //push input model
    if(inModelJson != null) {
        params.push(inModelJson)

        Log.v("${viewModel.modelClazzName} IN MODEL is :", inModelJson.toString())
    }


    //push func args if exist
    if (args != null)
        for (arg in args)
            params.push(arg)

    //push callbackId
    params.push(if (repeatable) "repeat#${callbackId}" else "${callbackId}")

    //call the JavaScript function
    try {
        viewModel.jsPage.executeVoidFunction(funName, params)
    } finally {
        // Frees the native array even when the call throws.
        params.release()
    }
}
