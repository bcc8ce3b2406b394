/*
 * Runs a JavaScript function on the activity's JS VM and turns its asynchronous reply into an
 * Either that is delivered on the main thread. invoke builds a V8Array from the input model, the
 * extra args and a callback key. It registers a local response handler under that key in
 * JsCallback.callbackRegistry and then executes the function inside a coroutine on the JS scope.
 * The registered handler parses the output into NearBy, wraps it in AsyncResponse and passes it to
 * resultHandler, which forwards it to activity.handleAsyncResponse together with the caller's
 * callback. Failures while parsing go to jsVM.handleAsyncException instead.
 */
package com.cyveren.app.Views.Home

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.NearBy
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shows the default spinner, calls the JS function funName and hands the parsed result to the callback

class OldStoriesExecutor(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val callback: (Either<ErrorResponse, AsyncResponse<NearBy>>) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        val jsVM = activity.vm.jsVM
        // All results, success or error, pass through handleAsyncResponse with isErrorFullPage, so
        // error display is decided there rather than by the caller's callback.
        val resultHandler = fun(res: Either<ErrorResponse, AsyncResponse<NearBy>>) {
            activity.handleAsyncResponse(isErrorFullPage, res, callback as (Either<ErrorResponse, Any>) -> Unit)
        }

        var IN_MODEL: Any? = data
        // Primitive-like input models are passed as they are, anything else is serialized to JSON
        val inClazz: KClass<*> = String::class
        if (!(inClazz == Int::class || inClazz == Number::class || inClazz == String::class ||
                    inClazz == CharSequence::class || inClazz == Char::class)
        ) {
            // With inClazz fixed to String the check above is false, so data is pushed to
            // JavaScript unconverted.
            IN_MODEL = JsonBuilder.instance.adapter<Any>(String::class.java).toJson(data!!)
        }
        // All V8 work below, including building and releasing the parameter array, runs inside
        // this coroutine on the AndroidApplication.JS context.
        jsVM.scope.launch(
            AndroidApplication.JS +
                    SportsFeedFragmentLoadOldStoriesHandler(
                        CoroutineExceptionHandler,
                        jsVM,
                        funName,
                        IN_MODEL,
                        resultHandler as (Any?) -> Unit
                    )
        ) {

            // Receives either an error or the output as a string, plus string args; on error it
            // posts Either.Left to the main thread and returns before any parsing.
            fun OldStoriesResponseHandler(errorResponse: ErrorResponse?, outModel: String?, args: Array<String>?) {
                try {
                    val result = if (errorResponse != null) {
                        jsVM.scope.launch(Dispatchers.Main) { resultHandler.invoke(Either.Left(errorResponse)) }
                        return
                    } else {
                        val outClazz: KClass<*> = NearBy::class
                        // Because outClazz is NearBy, none of the primitive checks match and
                        // outModel is parsed by the JsonBuilder adapter.
                        var OUT_MODEL: NearBy = if (outClazz == Int::class || outClazz == Number::class ||
                            outClazz == String::class || outClazz == CharSequence::class || outClazz == Char::class
                        ) {
                            val text = outModel!!
                            val value: Any = when (outClazz) {
                                Int::class -> text.toInt()
                                Float::class -> text.toFloat()
                                Double::class -> text.toDouble()
                                Boolean::class -> text.toBoolean()
                                String::class -> text
                                else -> throw Throwable("Class ${NearBy::class} not registered as primitive type")
                            }
                            value as NearBy
                        } else {
                            // A null outModel or a JSON "null" throws here, and the catch below
                            // reports it to resultHandler.
                            JsonBuilder.instance.adapter<NearBy>(NearBy::class.java).fromJson(outModel!!)!!
                        }
                        Log.v(jsVM.modelClazzName + " OUT MODEL is :", outModel.toString())
                        AsyncResponse(OUT_MODEL, args)
                    }

                    // The main-thread delivery gets its own context element, built with the raw
                    // outModel, separate from the one on the JS launch.
                    val CEH = SportsFeedFragmentLoadOldStoriesOutHandler(
                        CoroutineExceptionHandler,
                        jsVM,
                        funName,
                        IN_MODEL,
                        outModel!!,
                        resultHandler as (Any?) -> Unit
                    )

                    jsVM.scope.launch(Dispatchers.Main + CEH) { resultHandler.invoke(Either.Right(result)) }

                } catch (e: Exception) {
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                    // Parse failures, including a null outModel, are reported here with the tag
                    // "executeAsync-1", the input model and the raw output.
                    jsVM.handleAsyncException("executeAsync-1", funName, IN_MODEL.toString(), outModel, e, resultHandler as (Any?) -> Unit)
                }
            }

            val parameters = V8Array(AndroidApplication.jsRuntime)

            // The random key ties this call to its handler, and JavaScript receives it as the last
            // parameter.
            val key = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(key, ::OldStoriesResponseHandler)

            // A null input model is not pushed, so the args move up one position in the JavaScript
            // call.
            if (IN_MODEL != null) {
                parameters.push(IN_MODEL)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", IN_MODEL.toString())
            }
            args?.forEach { parameters.push(it) }
            // For example, key 42 is sent as "repeat#42" when repeatable and as "42" otherwise.
            parameters.push(if (repeatable) "repeat#$key" else key.toString())
            try {
                jsVM.jsPage.executeVoidFunction(funName, parameters)
            } finally {
                // Releasing in finally frees the native V8 array even if executeVoidFunction
                // throws.
                parameters.release()
            }
        }
    }
}
