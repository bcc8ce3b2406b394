/*
 * Runs a named JavaScript function in the session's V8 page and delivers its asynchronous answer
 * to a Kotlin callback on the main thread. invoke serializes data to JSON and registers a lambda
 * in JsCallback.callbackRegistry under a random integer id. It then calls the JS function with the
 * JSON, any extra args and that id. When the JS side answers through the id, the lambda posts
 * Either.Left with the error or Either.Right with an AsyncResponse to the main dispatcher, and
 * activity.handleAsyncResponse passes it on to cb. Exceptions in either coroutine go to
 * sessionVm.handleAsyncException together with the input JSON.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ConfirmSeriesUserResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Being a () -> Unit, an instance can be stored and invoked again, and each invoke registers a new
 * callback id.
 */
class ExecuteAsyncRetryOnSession(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // Throws if AndroidApplication.sessionVm has not been set before invoke.
        val sessionVm = AndroidApplication.sessionVm!!
        val callback = { result: Either<ErrorResponse, AsyncResponse<String>> ->
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, result, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        // data must be non-null, and it is always written with the ConfirmSeriesUserResponse
        // adapter; the resulting JSON becomes the first JS argument.
        val inModelJson: Any? = JsonBuilder.instance
            .adapter<Any>(ConfirmSeriesUserResponse::class.java as Type)
            .toJson(data!!)
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            sessionVm.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, callback)
        }
        sessionVm.scope.launch(AndroidApplication.JS + exceptionHandler) {
            val v8ParameterArray = V8Array(AndroidApplication.jsRuntime)
            // The lambda is put in the registry before the JS function runs, so it is already
            // registered when the JS side replies with this id.
            val callbackNo = JsCallback.random.nextInt()
            // Called back from the JS side with either an error or the JSON result
            JsCallback.callbackRegistry.put(callbackNo,
                lambda@{ error: ErrorResponse?, json: String?, extra: Array<String>? ->
                    try {
                        // An error skips the success path entirely; returning Unit ends the lambda
                        // early.
                        if (error != null) {
                            sessionVm.scope.launch(Dispatchers.Main) {
                                callback(Either.Left(error))
                            }
                            return@lambda Unit
                        }
                        val outModel: String = json!!
                        Log.v("${sessionVm.modelClazzName} OUT MODEL is :", json.toString())
                        val response: AsyncResponse<String> = AsyncResponse<String>(outModel, extra)
                        // Unlike the outer handler, which passes null, this one also reports the
                        // received json.
                        val outHandler = CoroutineExceptionHandler { _, exception ->
                            sessionVm.handleAsyncException("executeAsync-1", funName, "$inModelJson", json, exception, callback)
                        }
                        sessionVm.scope.launch(Dispatchers.Main + outHandler) {
                            callback(Either.Right(response))
                        }
                    } catch (e: Exception) {
                        // Exceptions raised here are only logged and never reach the callback.
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: ${e.toString()}")
                    }
                })
            if (inModelJson != null) {
                v8ParameterArray.push(inModelJson)
                Log.v("${sessionVm.modelClazzName} IN MODEL is :", inModelJson.toString())
            }
            args?.forEach {
                v8ParameterArray.push(it)
            }
            // The id is always the last JS argument, for example 42 is sent as "repeat#42" when
            // repeatable and as "42" otherwise.
            val callbackNumberStr = if(repeatable) "repeat#$callbackNo" else callbackNo.toString()
            v8ParameterArray.push(callbackNumberStr)
            try {
                sessionVm.jsPage.executeVoidFunction(funName, v8ParameterArray)
            } finally {
                // The V8Array holds native V8 memory, so it is released even when the JS call
                // throws.
                v8ParameterArray.release()
            }
        }
    }
}
