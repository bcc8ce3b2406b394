/*
 * Runs a named JavaScript function on the model's page and hands its asynchronous result to a
 * Kotlin callback. A completion handler is registered under a random id, which is pushed as the
 * last argument after the input model and extra args. When the handler fires, it posts either the
 * error or an AsyncResponse to the main thread.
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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun executeAsyncWithCallback(
    model: JSViewModel<*>,
    cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
    functionName: String,
    inModel: Any?,
    cbAny: (Any?) -> Unit,
    args: Array<Any?>?,
    repeated: Boolean = false
) {

    val v8Array = V8Array(AndroidApplication.jsRuntime)

    // This id links the JS completion back to this handler. When repeated is true it is sent as
    // "repeat#<id>" instead of the bare number.
    val callbackId = JsCallback.random.nextInt()
    val completionHandler: (ErrorResponse?, String?, Array<String>?) -> Unit =
        { error, jsModelString, names ->
            if (error != null) {
                model.scope.launch(Dispatchers.Main) {
                    cb(Either.Left(error))
                }
            } else {
                try {
                    // A null output string throws here and is only logged by the catch below, so
                    // cb is not called for that completion.
                    val outModel = jsModelString!!
                    Log.v(model.modelClazzName + " OUT MODEL is :", outModel)
                    val asyncResp = AsyncResponse(outModel, names)

                    // Exceptions thrown by cb go to handleAsyncException together with the output
                    // model, so cbAny can still be notified.
                    model.scope.launch(
                        Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                            model.handleAsyncException(
                                "executeAsync-1",
                                functionName,
                                "$inModel",
                                outModel,
                                exception,
                                cbAny
                            )
                        }
                    ) {
                        cb(Either.Right(asyncResp))
                    }
                } catch (e: java.lang.Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: $functionName err: $e")
                }
            }
        }
    JsCallback.callbackRegistry.put(callbackId, completionHandler)

    //Push input model to function
    if (inModel != null) {
        v8Array.push(inModel)
        Log.v(model.modelClazzName + " IN MODEL is :", inModel.toString())
    }

    //Push Args
    args?.forEach { v8Array.push(it) }

    //Push Callback
    v8Array.push(if(repeated) "repeat#$callbackId" else callbackId.toString())
    model.jsPage.executeVoidFunction(functionName, v8Array)
    // Frees the native V8 array as soon as the call returns; the completion handler never uses it.
    v8Array.release()
}
