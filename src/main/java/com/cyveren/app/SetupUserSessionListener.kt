/*
 * When a Firebase instance-id token arrives, this passes it to the JavaScript function
 * registerDevToken inside the session's scope on the JS dispatcher. A callback stored in
 * JsCallback.callbackRegistry under a random id receives the JS reply. The reply is parsed and
 * delivered on the main thread to a local resultCallback, which only logs errors. Exceptions in
 * the launched coroutines are routed through the session's handleAsyncException.
 */
package com.cyveren.app

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetupUserSessionListener(private val session: JSViewModel<String>) :
    OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(instanceIdResult: InstanceIdResult) {
        val madeAuthToken: String = instanceIdResult.token
        fun resultCallback(asyncResponse: Either<ErrorResponse, AsyncResponse<Any?>>): Unit {
            when (asyncResponse) {
                is Either.Left -> {
                    Log.e("androidj2v8hook", asyncResponse.value.info)
                }
                is Either.Right -> {
                }
            }
        }

        with(session) {
            // Reports failures of the outer launch tagged "executeAsync-2" with an empty output
            // JSON, since no reply exists yet.
            val launchErrorHandler = CoroutineExceptionHandler { _, exception ->
                handleAsyncException("executeAsync-2",
                        "registerDevToken",
                        madeAuthToken,
                        "",
                        exception, ::resultCallback)
            }

            // Registers a JS callback under a random id, then calls the JS function with the token and that id
            scope.launch(AndroidApplication.JS + launchErrorHandler) {
                val array = V8Array(AndroidApplication.jsRuntime)
                // Invoked with the JS reply: a non-null error goes to resultCallback as Left;
                // otherwise modelJson must be present and must parse, or the !! throws and the
                // catch below only logs it.
                val jsCallback: (ErrorResponse?, String?, Array<String>?) -> Unit = { errorJson, modelJson, anyArgs ->
                    if (errorJson != null) {
                        // Error replies are delivered on the main dispatcher without an extra
                        // exception handler, unlike successes.
                        scope.launch(Dispatchers.Main) {
                            resultCallback(
                                (Either.Left(errorJson))
                            )
                        }
                    }
                    else {
                        try {
                            val obj = with(JsonBuilder) {
                                val outJson = modelJson!!
                                instance.adapter(Any::class.java).fromJson(outJson)!!
                            }
                            Log.v("${modelClazzName} OUT MODEL is :", modelJson.toString())
                            val json : String = modelJson.toString()

                            // The success delivery gets its own AsyncExceptionHandler, so a throw
                            // inside resultCallback is reported with the output JSON attached.
                            scope.launch(Dispatchers.Main +
                                    AsyncExceptionHandler(
                                    session, "registerDevToken", madeAuthToken, json, ::resultCallback)) {

                                resultCallback(
                                    (Either.Right(
                                        AsyncResponse(obj, anyArgs)
                                    ))
                                )
                            }
                        }
                        catch (e: Exception) {
                            Log.e("Exception", "ExecuteAsync of fn: registerDevToken err: " + e.toString())
                        }
                    }
                }
                val callbackId = JsCallback.random.nextInt()
                JsCallback.callbackRegistry.put(callbackId, jsCallback)
                // The JS function receives the token first and the callback id, as a string,
                // second.
                array.push(madeAuthToken)
                Log.v("${modelClazzName} IN MODEL is :", madeAuthToken)
                array.push(callbackId.toString())
                // The V8Array holds native memory, so it is released in finally even when
                // executeVoidFunction throws.
                try {
                    jsPage.executeVoidFunction("registerDevToken", array)
                } finally {
                    array.release()
                }
            }
        }
    }
}
