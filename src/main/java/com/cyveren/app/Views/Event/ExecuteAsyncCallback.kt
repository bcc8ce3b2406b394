/*
 * Receives the end of an async call as an error, an output string and any exceptions reported from
 * JS, and delivers the outcome to cb on the main dispatcher of the host's scope. An error goes
 * straight to cb as Either.Left. Otherwise the output is parsed into a SeriesBasic, wrapped with
 * the JS exceptions in an AsyncResponse and passed on as Either.Right. Parsing failures, and
 * exceptions that cb throws later, go to host.handleAsyncException tagged "executeAsync-1" along
 * with funName, the input, the output and cbAny.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class ExecuteAsyncCallback(
    private val host: JSViewModel<*>,
    private val funName: String,
    private val inModelJson: Any?,
    private val cb: ((Either<ErrorResponse, AsyncResponse<SeriesBasic>>) -> Unit),
    private val cbAny: ((Any?) -> Unit)
) : ((ErrorResponse?, String?, Array<String>?) -> Unit) {
    override fun invoke(
        err: ErrorResponse?,
        outModelAny: String?,
        exceptionsInJs: Array<String>?
    ) {
        if (err != null) {
            // Launching on Dispatchers.Main runs cb on the UI thread even when the completion
            // arrives on another thread.
            host.scope.launch(Dispatchers.Main) {
                cb(Either.Left(err))
            }
        } else {
            // A null or unparsable output ends in the catch below, which logs it and reports it
            // through the host's async exception handling.
            try {
                val modelClazz: KClass<*> = SeriesBasic::class
                // Primitive-like models are parsed directly, all others through the JSON adapter
                val adapter =
                    if (modelClazz == Int::class || modelClazz == Number::class || modelClazz == String::class
                        || modelClazz == CharSequence::class || modelClazz == Char::class) {
                        val json = outModelAny!!
                        (when (modelClazz) {
                            Int::class -> json.toInt()
                            Float::class -> json.toFloat()
                            Double::class -> json.toDouble()
                            Boolean::class -> json.toBoolean()
                            String::class -> json
                            else -> throw Throwable("Class ${SeriesBasic::class} not registered as primitive type")
                        }) as SeriesBasic
                    }
                    else
                        JsonBuilder.instance.adapter(SeriesBasic::class.java)
                            .fromJson(outModelAny!!)!!

                Log.v("${host.modelClazzName} OUT MODEL is :", outModelAny.toString())
                // exceptionsInJs is passed on unchanged, so a successful result can still carry JS
                // exceptions, or null.
                val asyncResObj =
                    AsyncResponse(
                        adapter,
                        exceptionsInJs
                    )
                // This handler only sees exceptions thrown inside the launched block, which means
                // those from cb itself; parsing errors are caught synchronously below.
                val handler = CoroutineExceptionHandler { _, exception ->
                    host.handleAsyncException(
                        "executeAsync-1",
                        funName,
                        "$inModelJson",
                        outModelAny,
                        exception,
                        cbAny
                    )
                }
                host.scope.launch(Dispatchers.Main + handler) {
                    cb(Either.Right(asyncResObj))
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                // Unlike the success path, this is called directly on the current thread, and a
                // null output is sent as an empty string.
                host.handleAsyncException(
                    "executeAsync-1",
                    funName,
                    "$inModelJson",
                    outModelAny ?: "",
                    e,
                    cbAny
                )
            }
        }
    }
}
