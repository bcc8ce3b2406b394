/*
 * Handles the answer to a call started by StartedExecuteAsync. An error goes to the caller's
 * callback as Either.Left on the main dispatcher. A response string is converted to a String and
 * delivered as Either.Right inside an AsyncResponse together with the context array. Conversion
 * failures and exceptions thrown by the callback both go to the model's handleAsyncException,
 * along with the function name, the input model and the raw response.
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

class StartedResponseHandler(private val execute: StartedExecuteAsync) :
    Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(errorResponse: ErrorResponse?, responseString: String?, context: Array<String>?) {
        if (errorResponse != null) {
            execute.model.scope.launch(Dispatchers.Main) {
                execute.cb(Either.Left(errorResponse));
            }
            // Returning here keeps the success path from also running for an errored call.
            return;
        }
        try {
            var outInstance: String

            // The subject is String::class, which is in the first branch's list, so
            // convertPrimitiveType converts the response text.
            when (String::class) {
                Int::class, Number::class, String::class, CharSequence::class, Char::class -> {
                    // A null responseString throws here, and the catch below passes it to
                    // handleAsyncException.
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
            // Catches exceptions thrown inside the callback coroutine; the surrounding try block
            // cannot see them because launch returns before cb runs.
            val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    execute.model.handleAsyncException("executeAsync-1", execute.funName,
                        execute.inModelJson.toString(), responseString.toString(),
                        exception, execute.cbAny);
                }
            }
            execute.model.scope.launch(Dispatchers.Main + exceptionHandler) {
                execute.cb(Either.Right(value));
            }
        }
        catch (e: Exception) {
            // Conversion failures are logged and then reported with the same tag that callback
            // failures use.
            Log.e("Exception", "ExecuteAsync of fn: ${execute.funName} err: ${e}");
            execute.model.handleAsyncException("executeAsync-1", execute.funName,
                execute.inModelJson.toString(), responseString.toString(),
                e, execute.cbAny);
        }
    }
}
