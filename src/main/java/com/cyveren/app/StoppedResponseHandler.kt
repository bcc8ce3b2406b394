/*
 * Delivers the result of a JavaScript call to the StartedExecuteAsync's callback, using the same
 * steps as StartedResponseHandler. Errors are posted as Either.Left on the main dispatcher.
 * Responses are converted to a String and posted as Either.Right in an AsyncResponse. Failures in
 * the conversion or in the callback coroutine reach handleAsyncException with the tag
 * "executeAsync-1", the function name, the input model and the raw response.
 */
package com.cyveren.app

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Works like the started handler: an error, or else the response text plus a context array.
 */
class StoppedResponseHandler(private val execute: StartedExecuteAsync) :
    Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(errorResponse: ErrorResponse?, responseString: String?, context: Array<String>?) {
        if (errorResponse != null) {
            execute.model.scope.launch(Dispatchers.Main) {
                execute.cb(Either.Left(errorResponse));
            }
            // Stops here so that an errored call never also reports a success.
            return;
        }
        try {
            var outInstance: String

            // The subject String::class is in the first branch's list, so convertPrimitiveType
            // converts the response.
            when (String::class) {
                Int::class, Number::class, String::class, CharSequence::class, Char::class -> {
                    // A null responseString throws here and is passed to the error handler below.
                    outInstance =
                        execute.model.convertPrimitiveType(String::class, responseString!!) as String
                }
                else -> {
                    val outInstanceAdapter = JsonBuilder.instance
                        .adapter(String::class.java)

                    outInstance = outInstanceAdapter.fromJson(responseString!!)!!
                }
            };

            Log.v(execute.model.modelClazzName + " OUT MODEL is :", responseString.toString());
            val value = AsyncResponse(outInstance, context);
            // Needed because exceptions from cb are thrown later inside the launched coroutine,
            // outside this try block.
            val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    execute.model.handleAsyncException("executeAsync-1", execute.funName,
                        execute.inModelJson.toString(), responseString.toString(),
                        exception, execute.cbAny);
                }
            }
            // Posts the callback to the main dispatcher within the model's scope, so it runs after
            // invoke returns.
            execute.model.scope.launch(Dispatchers.Main+exceptionHandler) {
                execute.cb(Either.Right(value));
            }
        }
        catch (e: Exception) {
            // Logs the failing function name, then hands the exception and cbAny to the model's
            // handler.
            Log.e("Exception", "ExecuteAsync of fn: ${execute.funName} err: ${e}");
            execute.model.handleAsyncException("executeAsync-1", execute.funName,
                execute.inModelJson.toString(), responseString.toString(),
                e, execute.cbAny);
        }
    }
}
