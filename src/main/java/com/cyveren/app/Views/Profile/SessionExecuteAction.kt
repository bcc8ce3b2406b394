/*
 * Runs a named function in the JavaScript session and routes its Boolean result back to the
 * activity. invoke shows the spinner when allowed and converts the input model. launchSession then
 * works on the JS dispatcher: it registers a callback under a random id, builds the V8 argument
 * list and calls the function. JS errors and parsed results reach responseHandler on the main
 * thread, which forwards them to handleAsyncResponse. Exceptions go to the view model's
 * handleAsyncException, labelled "executeAsync-0" for the launching coroutine and "executeAsync-1"
 * for the result path.
 */
package com.cyveren.app.Views.Profile

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Used as a plain function object; each invoke starts a separate JS call with a fresh callback id.
 */
class SessionExecuteAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<out Any?>?,
    private val repeatable: Boolean,
    private val callback: Function1<*, Unit>?,
    private val isErrorFullPage: Boolean
) : Function0<Unit> {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // A missing session view model aborts with a NullPointerException before any JS work,
        // after the spinner has already been shown.
        val sessionVm = AndroidApplication.sessionVm ?: throw NullPointerException()

        var inModelJson: Any? = data
        // The stored callback has no concrete type, so it is cast here to accept the Either that
        // handleAsyncResponse delivers.
        val responseHandler: (Either<ErrorResponse, AsyncResponse<Boolean>>) -> Unit = {
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, it, callback as (Either<ErrorResponse, Any>) -> Unit)
        }
        // Primitive-like models are passed to JS as they are, everything else as JSON
        val inClass: KClass<*> = Integer::class
        // Only classes outside this list are turned into JSON; in that branch a null data argument
        // throws.
        if (!(inClass == Int::class || inClass == Number::class || inClass == String::class ||
                    inClass == CharSequence::class || inClass == Char::class))
            inModelJson =
                JsonBuilder.instance.adapter<Any>(Integer::class.java as Type).toJson(data ?: throw NullPointerException())
        launchSession(sessionVm, responseHandler, inModelJson)
    }

    private fun launchSession(
        sessionVm: JSViewModel<String>,
        responseHandler: (Either<ErrorResponse, AsyncResponse<Boolean>>) -> Unit,
        inModelJson: Any?
    ) {
        val executionContext = CoroutineExceptionHandler { _, exception ->
            sessionVm.handleAsyncException(
                "executeAsync-0",
                funName,
                inModelJson.toString(),
                null,
                exception,
                responseHandler
            )
        }
        // Runs on the JS dispatcher. Anything thrown while building arguments or calling the
        // function is reported as "executeAsync-0" together with the input JSON.
        sessionVm.scope.launch(AndroidApplication.JS + executionContext) {
            val v8Args = V8Array(AndroidApplication.jsRuntime)
            // The id ties this call to the handler registered under it. Registration happens
            // before the JS call, so the id already resolves when the function runs.
            val callbackId = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(callbackId,
                fun(err: ErrorResponse?, outputJson: String?, args: Array<out String>?) {
                    // Errors reported by JS skip parsing and go straight to the handler on the
                    // main thread as Left.
                    if (err != null) {
                        sessionVm.scope.launch(Dispatchers.Main) {
                            responseHandler(Either.Left(err))
                        }
                    } else {
                        try {
                            val outModel: Boolean
                            val outClass: KClass<*> = Boolean::class
                            // With outClass fixed to Boolean this test fails, so the output is
                            // parsed by the JSON adapter for the boxed Boolean. Null output or a
                            // null parse result throws into the catch below.
                            if (outClass == Int::class || outClass == Number::class || outClass == String::class ||
                                outClass == CharSequence::class || outClass == Char::class
                            ) {
                                val json = outputJson ?: throw NullPointerException()
                                outModel = when (outClass) {
                                    Int::class -> json.toInt()
                                    Float::class -> json.toFloat()
                                    Double::class -> json.toDouble()
                                    Boolean::class -> json.toBoolean()
                                    String::class -> json
                                    else -> throw Throwable("Class $outClass not registered as primitive type")
                                } as Boolean
                            } else
                                outModel = JsonBuilder.instance.adapter(Boolean::class.javaObjectType)
                                    .fromJson(outputJson ?: throw NullPointerException())
                                    ?: throw NullPointerException()
                            Log.v(
                                "${sessionVm.modelClazzName} OUT MODEL is :",
                                outputJson.toString()
                            )
                            val response = AsyncResponse<Boolean>(outModel, args)
                            val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                                sessionVm.handleAsyncException(
                                    "executeAsync-1",
                                    funName,
                                    inModelJson.toString(),
                                    outputJson,
                                    exception,
                                    responseHandler
                                )
                            }
                            // Delivery moves to the main thread; a throw inside responseHandler is
                            // reported as "executeAsync-1" with both input and output JSON.
                            sessionVm.scope.launch(Dispatchers.Main + exceptionHandler) {
                                responseHandler(Either.Right(response))
                            }
                        } catch (e: Exception) {
                            // Parse failures are logged and reported to responseHandler as
                            // "executeAsync-1" with the raw output JSON.
                            Log.e(
                                "Exception",
                                "ExecuteAsync of fn: $funName err: ${e.toString()}"
                            )
                            sessionVm.handleAsyncException(
                                "executeAsync-1",
                                funName,
                                inModelJson.toString(),
                                outputJson,
                                e,
                                responseHandler
                            )
                        }
                    }
                })

            // A null input model adds no argument, so the JS function then receives only args and
            // the id.
            inModelJson?.let {
                v8Args.push(it)
                Log.v(
                    "${sessionVm.modelClazzName} IN MODEL is :",
                    inModelJson.toString()
                )
            }

            args?.let {
                it.forEach {
                    v8Args.push(it)
                }
            }

            // The id is always the last argument. Example: JSON input j, args a and b, and id 42
            // give [j, a, b, "repeat#42"] when repeatable, or [j, a, b, "42"] otherwise.
            v8Args.push(if (repeatable) "repeat#$callbackId" else callbackId.toString())
            sessionVm.jsPage.executeVoidFunction(funName, v8Args)
        }
    }
}
