/*
 * Runs a named JavaScript function for the activity off the main thread and routes its answer back
 * to the UI as a LiveScoresView. invoke() shows the spinner, then on the JS dispatcher builds a V8
 * argument array: the input, then any extra args, then a callback id. It also stores a Kotlin
 * callback under that id in JsCallback.callbackRegistry. That callback turns the JS reply into an
 * Either and posts it on the main thread to responseCallback, which hands it to the activity
 * together with cb. Two exception handlers split failures: errors in the JS call reach cb, while
 * errors in the UI update are only logged.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/**
 * Runs when called as a plain function, so it can be passed wherever a () -> Unit is expected.
 */
class ExecuteAsyncAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (res: Any?) -> Unit,
    private val isErrorFullPage: Boolean,
) : (() -> Unit) {

    // Define a constant for the ExecuteAsyncActionExceptionHandler message
    private val exceptionHandlerMessage = "ExecuteAsyncAction exception handler"

    inner class ExecuteAsyncActionExceptionHandler : CoroutineExceptionHandler {

        /**
         * Returns the standard CoroutineExceptionHandler key so the coroutine context treats this
         * as its exception handler.
         */
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("Exception", "$exceptionHandlerMessage: fn: $funName err: $exception")
            // Catches failures from the launched block, such as V8 calls; the null stands for the
            // response, since none exists yet, and the error still reaches cb through
            // responseCallback.
            activity.vm.jsVM.handleAsyncException("executeAsync-2", funName, data.toString(), null, exception, responseCallback)
        }
    }

    /**
     * Every outcome, whether Left or Right, goes through here, so isErrorFullPage and cb are
     * applied the same way for errors and successes.
     */
    private val responseCallback: (response: Either<ErrorResponse, AsyncResponse<LiveScoresView>>) -> Unit =
        { response ->
        activity.handleAsyncResponse(isErrorFullPage, response, cb)
    }

    // Define a constant for the ResponseActionExceptionHandler message
    private val responseActionExceptionHandlerMessage = "ExecuteAsyncAction deliverAsyncResponse"

    inner class ResponseActionExceptionHandler(
        val response: String?
    ) : CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        /**
         * Only logs: a failure while delivering a response to the UI does not call back into cb a
         * second time.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(
                "Exception",
                "$responseActionExceptionHandlerMessage: fn: $funName response: $response err: $exception"
            )
        }
    }

    // Models of these types are passed to and from JS as plain values instead of JSON
    private fun isPrimitiveModel(modelClazz: KClass<*>): Boolean =
        modelClazz == Int::class || modelClazz == Number::class || modelClazz == String::class ||
            modelClazz == CharSequence::class || modelClazz == Char::class

    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()

        val jsVM = activity.vm.jsVM

        // String::class counts as primitive here, so data goes to JS unchanged.
        val inModelJson: Any? = if (isPrimitiveModel(String::class)) data
            else JsonBuilder.instance.adapter<Any>(String::class.java).toJson(data!!)

        jsVM.scope.launch(AndroidApplication.JS + ExecuteAsyncActionExceptionHandler()) {

            val v8Params = V8Array(AndroidApplication.jsRuntime)

            // The id links this call to its callback in the registry.
            val callbackId = JsCallback.random.nextInt()

            val callback: (ErrorResponse?, String?, Array<String>?) -> Unit =
                { errorResponse, response, responseArgs ->
                if (errorResponse != null) {
                    // Errors from JS are moved to the main thread before reaching the activity.
                    jsVM.scope.launch(Dispatchers.Main) {
                        responseCallback(Either.Left(errorResponse))
                    }
                } else {
                    try {
                        // Parse response
                        val modelClazz: KClass<*> = LiveScoresView::class
                        // LiveScoresView is not in the primitive list, so the JSON adapter branch
                        // decodes the response; a null response or null decode throws and is
                        // caught below.
                        val parsed: LiveScoresView = if (isPrimitiveModel(modelClazz)) {
                            val json = response!!
                            when (modelClazz) {
                                Int::class -> json.toInt()
                                Float::class -> json.toFloat()
                                Double::class -> json.toDouble()
                                Boolean::class -> json.toBoolean()
                                String::class -> json
                                else -> throw Throwable("Class $modelClazz not registered as primitive type")
                            } as LiveScoresView
                        } else {
                            JsonBuilder.instance.adapter<LiveScoresView>(LiveScoresView::class.java)
                                .fromJson(response!!)!!
                        }

                        Log.v(
                            jsVM.modelClazzName + " OUT MODEL is :",
                            response.toString()
                        )

                        // Any extra strings from JS travel with the parsed model.
                        val asyncResponse = AsyncResponse(parsed, responseArgs)

                        // Use a separate coroutine with its own exception handler for UI updates
                        jsVM.scope.launch(Dispatchers.Main + ResponseActionExceptionHandler(response)) {
                            responseCallback(Either.Right(asyncResponse))
                        }

                    } catch (e: Exception) {
                        // Parse failures are logged and reach cb as the unexpected-error Left.
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                        // The input and the raw response are passed along so the failure can be
                        // reported with its context.
                        jsVM.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), response, e, responseCallback)
                    }
                }
            }

            // The callback is stored before the JS function runs, so its id is already registered
            // when JS answers.
            JsCallback.callbackRegistry.put(callbackId, callback)

            // With null data nothing is pushed, so the first extra arg becomes the first JS
            // parameter.
            if (inModelJson != null) {
                v8Params.push(inModelJson)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", inModelJson.toString())
            }
            args?.forEach { v8Params.push(it) }
            // The id always goes last. For example, id 42 is sent as "repeat#42" when repeatable,
            // otherwise as "42".
            v8Params.push(if (repeatable) "repeat#$callbackId" else callbackId.toString())

            jsVM.jsPage.executeVoidFunction(funName, v8Params)
        }
    }
}
