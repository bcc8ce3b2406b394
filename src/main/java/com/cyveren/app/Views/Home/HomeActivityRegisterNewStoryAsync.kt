/*
 * Runs a named JavaScript function asynchronously and delivers its result to the `cb` callback.
 * `invoke` first shows the activity's spinner if it is allowed. It then launches a coroutine on
 * the `AndroidApplication.JS` context. That coroutine registers `onCallback` under a random id and
 * pushes `data`, `args` and that id into a `V8Array`. Finally it calls `funName` on `jsPage`. When
 * the script answers, `onCallback` posts an error or an `AsyncResponse` to the main thread. Every
 * outcome, including thrown exceptions, ends in the same `handler`, which hands it to
 * `activity.handleAsyncResponse`.
 */
package com.cyveren.app.Views.Home

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Being a `() -> Unit`, an instance can be built and passed around; no work starts until `invoke`
 * is called.
 */
class HomeActivityRegisterNewStoryAsync(private val activity: BaseActivity<*>,
                                        private val funName: String,
                                        private val data: Any?, private val args: Array<Any>?,
                                        private val repeatable : Boolean = false,
                                        private val cb: (Any) -> Unit, private val isErrorFullPage: Boolean = false): () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        with(activity.vm.jsVM) {
        // Success, JavaScript error and exception paths all funnel through this one function, so
        // `handleAsyncResponse` sees every outcome.
        @Suppress("UNCHECKED_CAST") val handler: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = {
            res -> activity.handleAsyncResponse(isErrorFullPage, res, cb as  ((Either<ErrorResponse, Any>) -> Unit))
        }


            val inModelJson = data
            // Exceptions thrown inside the launched coroutine, including from
            // `executeVoidFunction`, reach this handler together with the function name and the
            // input model's text.
            val coroutineExceptionHandler = AsyncExceptionHandler(this, funName, inModelJson?.toString(), handler as (Any?) -> Unit)
            scope.launch(AndroidApplication.JS + coroutineExceptionHandler) {
                val params = V8Array(AndroidApplication.jsRuntime)
                // The id is the key under which the script finds this call's callback in
                // `JsCallback.callbackRegistry`.
                val callbackId = JsCallback.random.nextInt()

                // A non-null `err` wins even if `str` is also set; only the error is posted to the
                // main thread.
                fun onCallback(err: ErrorResponse?, str: String?, args: Array<String>?) {
                    if (err != null) {
                        scope.launch(Dispatchers.Main) {
                            handler(Either.Left(err))
                        }
                    } else {

                        try {
                            // A null str with a null err throws here and is logged and passed to
                            // handleAsyncException below.
                            with(str!!) {
                                val modelToEmit: String = str
                                Log.v(modelClazzName + " OUT MODEL is :", str.toString())

                                val response: AsyncResponse<String> = AsyncResponse(modelToEmit, args)
                                // A second handler holds the returned string, so a failure while
                                // handling the response on the main thread is reported together
                                // with that string.
                                val outHandler: CoroutineExceptionHandler = OutModelExceptionHandler(activity.vm.jsVM, funName, inModelJson?.toString(), str, handler as (Any?) -> Unit)
                                scope.launch(Dispatchers.Main + outHandler) {
                                    handler(Either.Right(response))
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("Exception", "ExecuteAsync of fn: " + funName + " err: " + e.toString())
                            handleAsyncException("executeAsync-1", funName, inModelJson?.toString(), str, e, handler)
                        }
                    }
                }
                // The callback is registered before the function runs, so an answer sent during
                // `executeVoidFunction` can already find it.
                JsCallback.callbackRegistry.put(callbackId, ::onCallback)
                // With null `data` nothing is pushed. The first extra arg then takes the first
                // parameter slot.
                if (inModelJson != null) {
                    params.push(inModelJson)
                    Log.v(modelClazzName + " IN MODEL is :", inModelJson.toString())
                }
                if(!args.isNullOrEmpty()) {
                    args.forEach {
                        params.push(it)
                    }
                }
                // The callback id goes last; a "repeat#" prefix keeps the callback registered for repeated calls
                params.push(if(repeatable)"repeat#$callbackId" else "$callbackId")
                // `params` is closed even when the call throws; only `finally` guarantees the
                // native array is released.
                try {
                    jsPage.executeVoidFunction(funName, params)
                } finally {
                    params.close()
                }
            }
        }
    }
}
