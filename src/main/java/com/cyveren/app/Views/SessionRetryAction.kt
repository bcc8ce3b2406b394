/*
 * Calls a named JavaScript function of the session view model on the JS dispatcher and hands its
 * asynchronous reply to the activity. Invoking it registers a result handler under a random id,
 * pushes the input model, extra args and that id into a V8 array, then runs the function. The
 * handler wraps an error or output string in an Either and delivers it on the main thread, while
 * exceptions go to the view model's async exception handling.
 */
package com.cyveren.app.Views

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class SessionRetryAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override operator fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // Throws NullPointerException at once when the application has no session view model.
        val sessionVm = AndroidApplication.sessionVm ?: throw NullPointerException()
        val jsFunName = funName
        val inModelJson = data

        // Every result passes through here so the activity's async handling applies
        // isErrorFullPage; the unchecked cast widens the typed callback to the Any form that
        // handling takes.
        fun handleResponse(res: Either<ErrorResponse, AsyncResponse<String>>) {
            activity.handleAsyncResponse(
                isErrorFullPage = isErrorFullPage,
                res = res,
                cb = cb as (Either<ErrorResponse, Any>) -> Unit
            )
        }
        val cbAny = ::handleResponse as (Either<ErrorResponse, Any>) -> Unit
        // Catches failures inside the JS coroutine and reports them tagged executeAsync-2, with no
        // output model.
        val exceptionHandler = object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                sessionVm.handleAsyncException("executeAsync-2", jsFunName, inModelJson.toString(), null, exception, cbAny)
            }
        }
        sessionVm.scope.launch(AndroidApplication.JS + exceptionHandler) {
            val array = V8Array(AndroidApplication.jsRuntime)
            // Random id keying this call's result handler in JsCallback.callbackRegistry.
            val nextInt = JsCallback.random.nextInt()
            fun callback(err: ErrorResponse?, outModel: String?, customHeaders: Array<String>?) {
                // An error is delivered as Left on the main thread, skipping the output checks
                // below.
                if (err != null) {
                    sessionVm.scope.launch(Dispatchers.Main) {
                        handleResponse(Either.Left(err))
                    }
                    return
                }
                try {
                    // A missing output with no error throws here and is caught below, where it is
                    // reported through the session exception handler.
                    val outModel = outModel ?: throw NullPointerException()
                    Log.v(sessionVm.modelClazzName + " OUT MODEL is :", outModel.toString())
                    val res = AsyncResponse(outModel, customHeaders)
                    // Failures during main-thread delivery are reported tagged executeAsync-1,
                    // together with the output model.
                    val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            sessionVm.handleAsyncException("executeAsync-1", jsFunName, inModelJson.toString(), outModel, exception, cbAny)
                        }
                    }
                    sessionVm.scope.launch(Dispatchers.Main + exceptionHandler) {
                        handleResponse(Either.Right(res))
                    }
                } catch (e: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: ${e.toString()}")
                    sessionVm.handleAsyncException("executeAsync-1", jsFunName, inModelJson.toString(), outModel, e, cbAny)
                }
            }
            // The registered id is passed to the JS function as its last argument
            JsCallback.callbackRegistry.put(
                nextInt,
                ::callback
            )
            // A null input model is not pushed, so any args come first in the array.
            if (inModelJson != null) {
                array.push(inModelJson)
                Log.v(sessionVm.modelClazzName + " IN MODEL is :", inModelJson.toString())
            }
            args?.forEach { array.push(it) }
            // Repeatable calls prefix the id, e.g. id 42 becomes "repeat#42"; otherwise the plain
            // string "42" is sent.
            array.push(if (repeatable) "repeat#$nextInt" else "${nextInt}")
            // The array is released even when the call throws, and the exception then reaches
            // exceptionHandler.
            try {
                sessionVm.jsPage.executeVoidFunction(jsFunName, array)
            } finally {
                array.release()
            }
        }
    }
}
