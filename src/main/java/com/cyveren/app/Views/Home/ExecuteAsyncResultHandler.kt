/*
 * Turns the completion of an async call into a typed callback. An error response is delivered as
 * Either.Left; otherwise the response string is parsed into a Notification and delivered with the
 * log lines as Either.Right. Both callbacks run on the main dispatcher inside the model's scope.
 * Failures go to handleAsyncException with a tag naming the stage: a parse failure gives
 * "executeAsync-0" and an exception thrown by the success callback gives "executeAsync-1".
 */
package com.cyveren.app.Views.Home

import android.util.Log

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Notification
import com.cyveren.app.NetworkIO.JsonBuilder

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.reflect.KClass

internal class ExecuteAsyncResultHandler(private val call: ExecuteAsyncCall) : (ErrorResponse?, String?, Array<out String>?) -> Unit {
    override fun invoke(isErr: ErrorResponse?, sData: String?, logString: Array<out String>?) {
        // An error takes priority over any data, so sData is not read and no parsing is attempted.
        if (isErr != null) {
            call.model.scope.launch(Dispatchers.Main) {
                call.cb(Either.Left(isErr))
            }
            return
        }
        // A null sData, or JSON that Moshi reads as null, fails a !! check with a
        // NullPointerException, which the catch below handles like any other parse error.
        try {
            val modelClass: KClass<*> = Notification::class
            // Primitive-like models are parsed directly, everything else goes through Moshi
            val the_OUT_MODEL = when (modelClass) {
                // modelClass is fixed to Notification, so this branch is not taken and every
                // response goes through the Moshi adapter below.
                Int::class, Number::class, String::class, CharSequence::class, Char::class -> {
                    val data = sData!!
                    when (modelClass) {
                        Int::class -> data.toInt()
                        Float::class -> data.toFloat()
                        Double::class -> data.toDouble()
                        Boolean::class -> data.toBoolean()
                        String::class -> data
                        else -> throw Throwable("Class ${Notification::class} not registered as primitive type")
                    }
                }
                else -> JsonBuilder.instance.adapter(Notification::class.java).fromJson(sData!!)!!
            } as Notification
            Log.v("${call.model.modelClazzName} OUT MODEL is :", "$sData")
            val asyncResponse = AsyncResponse(the_OUT_MODEL, logString)
            // Only exceptions thrown by cb inside the launch below reach this handler; the error
            // path above launches without one.
            val outHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    call.model.handleAsyncException("executeAsync-1", call.funName, call.inModelJson.toString(), sData, exception, call.cbAny)
                }
            }
            call.model.scope.launch(Dispatchers.Main + outHandler) {
                call.cb(Either.Right(asyncResponse))
            }
        } catch (e: java.lang.Exception) {
            // Parse failures end here. They are logged and passed to handleAsyncException with the callback.
            Log.e("Exception", "ExecuteAsync of fn: ${call.funName} err: ${e.toString()}")
            call.model.handleAsyncException("executeAsync-0", call.funName, call.inModelJson.toString(), sData, e, call.cbAny)
        }
    }
}
