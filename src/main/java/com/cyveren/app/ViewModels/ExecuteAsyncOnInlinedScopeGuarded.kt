/*
 * Builds the argument array for an asynchronous JavaScript call on the shared runtime, then
 * releases it. In order it pushes a result callback id, the input model as JSON, a cbAny callback
 * id, each extra argument as JSON, the number 2 and the device SDK level.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.google.gson.Gson
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun executeAsyncOnInlinedScopeGuarded(model:JSViewModel<*>, cb:(Either<ErrorResponse, AsyncResponse<*>>) -> Unit, funName:String, inModelJson:Any?, cbAny:(Any?) -> Unit, args:Array<Any?>, repeatable: Boolean) {
    val v8Array = V8Array(AndroidApplication.jsRuntime)
    // The result callback acts only while the model's scope is active, so a reply after
    // cancellation is dropped. Otherwise the error, or the value with its extra args, reaches cb
    // on Main.
    v8Array.push(JsCallback.registerCallback { errorMsgAdd2: ErrorResponse?, valAdd2: String?, outArgs: Array<String>? ->
        if (model.scope.isActive) {

            // Only the error is read here; on success the raw value goes into the response.
            if (errorMsgAdd2 != null) {
                model.scope.launch(Dispatchers.Main) { cb(Either.Left(errorMsgAdd2)) }
            } else {
                try {
                    model.scope.launch(Dispatchers.Main) { cb(Either.Right(AsyncResponse(valAdd2, outArgs))) }
                } catch(e:java.lang.Exception) {}
            }
        }
    }.toString())
    v8Array.push(Gson().toJson(inModelJson))
    // A repeatable cbAny runs in a coroutine whose failures are reported for funName. A one-shot
    // cbAny runs directly on the calling thread.
    v8Array.push(if (repeatable) {JsCallback.registerCallback { _: ErrorResponse?, it: String?, _: Array<String>? ->
        model.scope.launch(JSViewModelExecuteAsyncCallExceptionHandler(model, funName, inModelJson, cbAny)) {
            cbAny(it)
        }
    }.toString()} else {JsCallback.registerCallback { _: ErrorResponse?, it: String?, _: Array<String>? ->
        cbAny(it)
    }.toString()})
    // Each extra argument is serialized on its own with a new Gson, so a null element is pushed as
    // the JSON text null.
    for (ar in args) {
        v8Array.push(Gson().toJson(ar))
    }
    v8Array.push(2)

    v8Array.push(android.os.Build.VERSION.SDK_INT)
    v8Array.release()
}
