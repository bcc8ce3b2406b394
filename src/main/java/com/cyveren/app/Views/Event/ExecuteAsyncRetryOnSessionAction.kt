/*
 * Runs a named JavaScript function in the session page and delivers its result to a callback.
 * invoke serializes the input model and launches a coroutine on the JS dispatcher. That coroutine
 * registers a callback under a random id, pushes the input, the extra args and the id as call
 * parameters, and executes the function. When the callback fires, errors or parsed PlayerInfo
 * results are posted to the main thread through the activity's response handler.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.Models.PlayerInfoEditable
import com.cyveren.app.NetworkIO.JsonBuilder
import java.lang.reflect.Type
import com.cyveren.app.Views.BaseActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncRetryOnSessionAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()

        // Throws a NullPointerException if no session view model exists, before any coroutine
        // starts.
        val sessionVm = AndroidApplication.sessionVm!!

        var inModelJson: Any? = data

        // Wraps cb so every outcome goes through the activity's async response handling, with
        // isErrorFullPage passed along.
        val resultHandler: (Either<ErrorResponse, AsyncResponse<PlayerInfo>>) -> Unit = {
            activity.handleAsyncResponse(isErrorFullPage, it, cb as (Either<ErrorResponse, Any>) -> Unit)
        }

        // Non-primitive input models are serialized to JSON before being passed to JS
        if (
            PlayerInfoEditable::class != Int::class &&
            PlayerInfoEditable::class != Number::class &&
            PlayerInfoEditable::class != String::class &&
            PlayerInfoEditable::class != CharSequence::class &&
            PlayerInfoEditable::class != Char::class
        ) {
            // The data!! assertion throws here, in the caller of invoke, when data is null;
            // otherwise inModelJson becomes the JSON text for the JS call.
            inModelJson = JsonBuilder.instance.adapter<Any>(PlayerInfoEditable::class.java as Type).toJson(data!!)
        }
        val cbAny = resultHandler as (Either<ErrorResponse, Any>) -> Unit
        // Exceptions thrown inside the launched coroutine, such as from executeVoidFunction, are
        // reported through handleAsyncException with the tag executeAsync-2.
        val exceptionHandler = object : AsyncSessionExceptionHandler(
            CoroutineExceptionHandler, sessionVm, funName, inModelJson,
            cbAny
        ) {}

        sessionVm.scope.launch(AndroidApplication.JS + exceptionHandler) {
            val callParams = V8Array(AndroidApplication.jsRuntime)

            // The id links this call to functionCb in JsCallback.callbackRegistry and is sent to
            // JS as the last parameter.
            val cbId = JsCallback.random.nextInt()
            val functionCb: (ErrorResponse?, String?, Array<String>?) -> Unit =
                { err: ErrorResponse?, outModelJson: String?, logs: Array<String>? ->
                    if (err != null) {
                        // A JS error skips parsing and is delivered as Left on the main thread.
                        sessionVm.scope.launch(Dispatchers.Main) {
                            resultHandler(Either.Left(err))
                        }
                    } else {
                        // A conversion failure is logged and reported to cb as an async exception.
                        try {

                            // JSM to Kotlin converter - START
                            val outModel = if (
                                PlayerInfo::class == Int::class ||
                                PlayerInfo::class == Number::class ||
                                PlayerInfo::class == String::class ||
                                PlayerInfo::class == CharSequence::class ||
                                PlayerInfo::class == Char::class
                            ) {
                                when (PlayerInfo::class) {
                                    Int::class -> outModelJson!!.toInt()
                                    Float::class -> outModelJson!!.toFloat()
                                    Double::class -> outModelJson!!.toDouble()
                                    Boolean::class -> outModelJson!!.toBoolean()
                                    String::class -> outModelJson!!
                                    else -> throw Throwable("Class ${PlayerInfo::class} not registered as primitive type")
                                } as PlayerInfo
                            } else {
                                // A null outModelJson or a null parse result throws
                                // NullPointerException, which the catch below reports like any
                                // parse failure.
                                JsonBuilder.instance.adapter(PlayerInfo::class.java).fromJson(outModelJson!!)!!
                            }
                            // JSM to Kotlin converter - END

                            Log.v(sessionVm.modelClazzName + " OUT MODEL is :", outModelJson.toString())

                            // The logs array from the JS side travels with the parsed model.
                            val asyncResponse = AsyncResponse(outModel, logs)

                            // Covers exceptions thrown by resultHandler on the main thread,
                            // reporting them together with the output JSON that was already
                            // parsed.
                            val exceptionHandler2 = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                                override fun handleException(context: CoroutineContext, exception: Throwable) {
                                    sessionVm.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, cbAny)
                                }
                            }
                            sessionVm.scope.launch(Dispatchers.Main + exceptionHandler2) {
                                resultHandler(Either.Right(asyncResponse))
                            }
                        } catch (ex: Exception) {
                            // Runs on whichever thread invoked functionCb, so the failure is
                            // reported directly rather than posted to Main.
                            Log.e("Exception", "ExecuteAsync of fn: $funName err: $ex")
                            sessionVm.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, ex, cbAny)
                        }
                    }
                }
            // Registration happens before executeVoidFunction, so the entry exists by the time the
            // function runs.
            JsCallback.callbackRegistry.put(cbId, functionCb)

            // Parameter order is the input model, then each extra arg, then the callback id
            // string.
            if (inModelJson != null) {
                callParams.push(inModelJson)
                Log.v(sessionVm.modelClazzName + " IN MODEL is :", inModelJson.toString())
            }
            args?.forEach { callParams.push(it) }

            if (repeatable) {
                // For example, cbId 42 gives "repeat#42" when repeatable and "42" otherwise;
                // negative ids keep their minus sign, as in "repeat#-7".
                callParams.push("repeat#$cbId")
            } else {
                callParams.push("$cbId")
            }

            try {
                sessionVm.jsPage.executeVoidFunction(funName, callParams)
            } finally {
                // Released in finally so the V8Array is freed even when the call throws, before
                // the exception reaches exceptionHandler.
                callParams.release()
            }
        }
    }
}
