/*
 * Turns a JS completion into a Kotlin result. An error is delivered on the main dispatcher through
 * ExecuteAsyncErrorResult. Otherwise the output JSON is parsed into UpdateOneChatMessage, wrapped
 * with its scopes in an AsyncResponse, and delivered on the main dispatcher through
 * ExecuteAsyncSuccessResult. The view model, function name and callbacks are reached through the
 * ExecuteAsyncInvoke that registered this object.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.UpdateOneChatMessage
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Receives the result of an asynchronous JS function call
class ExecuteAsyncCallback(
    val outer:  ExecuteAsyncInvoke
): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(
        error: ErrorResponse?,
        outModelJson: String?,
        scopes: Array<String>?
    ) {
        // A non-null error takes precedence, and outModelJson and scopes are ignored in that case.
        if (error != null) {
            outer.viewModel.scope.launch(
                Dispatchers.Main
            ) {
                ExecuteAsyncErrorResult(this@ExecuteAsyncCallback, error).execute()
            }
        } else {
            try {
                val modelClazz: KClass<*> = UpdateOneChatMessage::class
                // UpdateOneChatMessage::class is not in this set, so the JSON adapter branch
                // parses outModelJson.
                val outModel = if (modelClazz in setOf(Int::class, Number::class, String::class, CharSequence::class, Char::class)) {
                    val primitiveJson = outModelJson!!
                    // Primitive models are parsed directly from the returned string
                    (when (modelClazz) {
                        Int::class -> primitiveJson.toInt()
                        Float::class -> primitiveJson.toFloat()
                        Double::class -> primitiveJson.toDouble()
                        Boolean::class -> primitiveJson.toBoolean()
                        String::class -> primitiveJson
                        else -> throw Throwable("Class ${UpdateOneChatMessage::class} not registered as primitive type")
                    } as UpdateOneChatMessage)
                } else {
                    (JsonBuilder.instance.adapter(UpdateOneChatMessage::class.java).fromJson(
                        outModelJson!!
                    ) as UpdateOneChatMessage?)!!
                }
                Log.v("${outer.viewModel.modelClazzName} OUT MODEL is :", outModelJson.toString())
                val asyncResponse = AsyncResponse<UpdateOneChatMessage>(outModel, scopes)
                // Exceptions thrown while the success result runs on the main thread go to this
                // handler together with the raw output JSON. The surrounding catch does not see
                // code inside the launched coroutine.
                val exceptionHandler = ExecuteAsyncInnerExceptionHandler(CoroutineExceptionHandler, this, outModelJson)
                outer.viewModel.scope.launch(
                    Dispatchers.Main + exceptionHandler
                ) {
                    ExecuteAsyncSuccessResult(this@ExecuteAsyncCallback, asyncResponse).execute()
                }
            } catch (e: Exception) {
                // A null outModelJson, a JSON null or a parse error ends up here through the !! or
                // the adapter. These are only logged, so neither callback is invoked for that
                // call.
                Log.e(
                    "Exception",
                    "ExecuteAsync of fn: ${this.outer.funName} err: ${e.toString()}"
                )
            }
        }
    }
}
