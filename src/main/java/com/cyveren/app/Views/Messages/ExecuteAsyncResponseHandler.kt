/*
 * Receives a JavaScript reply on the JS thread, decodes it, and posts the outcome to the main
 * dispatcher. An error reply goes straight to ExecuteAsyncErrorLambda. Any other reply has its
 * out-model JSON parsed into a Chat and wrapped with the extra string args in an AsyncResponse.
 * ExecuteAsyncSuccessLambda then delivers it, while an ExecuteAsyncModelHandler reports any
 * failure during delivery.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class ExecuteAsyncResponseHandler(val vm: JSViewModel<*>, val funName: String, val inModelJson: Any?, val cb: (Either<ErrorResponse, AsyncResponse<Chat>>) -> Unit, val cbAny: (Either<ErrorResponse, Any>) -> Unit): Function3<ErrorResponse?, String?, Array<String>?, Unit>
{
    override fun invoke (err: ErrorResponse?, outModelJson: String?, args: Array<String>?): Unit
    {
            if (err != null) {
                // Returning after the post means an error reply is never decoded.
                vm.scope.launch(Dispatchers.Main, block = ExecuteAsyncErrorLambda(cb, err))
                return
            }
            try {
                // Callback is called from JS thread. Deserialize data here
                val outType: KClass<*> = Chat::class
                // outType is Chat, which the primitive set does not hold, so the JSON adapter
                // branch runs.
                val outModel: Any? = if (setOf(Int::class, Number::class, String::class, CharSequence::class, Char::class).contains(outType)) {
                    when (outType) {
                        Int::class -> outModelJson!!.toInt()
                        Float::class -> outModelJson!!.toFloat()
                        Double::class -> outModelJson!!.toDouble()
                        Boolean::class -> outModelJson!!.toBoolean()
                        String::class -> outModelJson!!
                        else -> throw Throwable("Class " + outType + " not registered as primitive type")
                    }
                } else {
                    val jsonAdapter = JsonBuilder.instance.adapter(Chat::class.java)
                    // A null outModelJson and a null parse result both throw here and are caught
                    // below.
                    jsonAdapter.fromJson(outModelJson!!)!!
                }

                Log.v(vm.modelClazzName + " OUT MODEL is :", outModelJson)
                val outModelResponse = AsyncResponse(outModel as Chat, args)
                val exceptionHandler2 = ExecuteAsyncModelHandler(vm, funName, inModelJson, outModelJson, cbAny)
                vm.scope.launch(Dispatchers.Main + exceptionHandler2, block = ExecuteAsyncSuccessLambda(cb, outModelResponse))
            } catch (e: Exception) {
                // Decoding failures are only logged, and neither cb nor cbAny is invoked for them.
                Log.e("Exception", "ExecuteAsync of fn: " + funName + " err: " + e.toString())
            }
    }
}
