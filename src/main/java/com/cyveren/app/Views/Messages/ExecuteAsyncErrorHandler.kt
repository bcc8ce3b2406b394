/*
 * Handles the completion of a JS-side async call. An error response goes to the caller's callback
 * as Either.Left on the main thread. Otherwise the output text is parsed into a ReplyToMessageView
 * and delivered as Either.Right, together with the call's args. The view model, function name,
 * input model and both callbacks all come from the shared ExecuteAsyncParams. Parse failures and
 * failures inside the success callback both go to the view model's handleAsyncException, each with
 * its own tag.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ReplyToMessageView
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorHandler(private val parent:ExecuteAsyncParams): (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(errorResponse: ErrorResponse?, outModel: String?,args: Array<String>?){
        if (errorResponse != null) {
            // Both outcomes run the callback on the main dispatcher of the view model's scope.
            parent.viewModel.scope.launch(Dispatchers.Main){
                parent.cb(Either.Left(errorResponse))
            }
        } else {
            try {
                val outModelType:ReplyToMessageView = if (ReplyToMessageView::class == Int::class || ReplyToMessageView::class == Number::class || ReplyToMessageView::class == String::class || ReplyToMessageView::class == CharSequence::class || ReplyToMessageView::class == Char::class) {
                    val primitiveModel = outModel!!
                    when(ReplyToMessageView::class) {
                        Int::class -> primitiveModel.toInt()
                        Float::class -> primitiveModel.toFloat()
                        Double::class -> primitiveModel.toDouble()
                        Boolean::class -> primitiveModel.toBoolean()
                        String::class -> primitiveModel
                        else -> throw Throwable("Class ${ReplyToMessageView::class} not registered as primitive type")
                    } as ReplyToMessageView
                } else {
                    val moshi = JsonBuilder.instance.adapter(ReplyToMessageView::class.java)
                    // A null output text, or JSON that parses to null, throws a
                    // NullPointerException, so it reaches the catch below instead of producing a
                    // null result.
                    outModel?.let {
                        moshi.fromJson(it)
                    } ?: throw NullPointerException()
                }
                Log.v(parent.viewModel.modelClazzName + " OUT MODEL is :", outModel.toString())
                val results = AsyncResponse(outModelType,args)
                // Exceptions thrown by the success callback are tagged executeAsync-1 and carry
                // the raw output text, which separates them from parse failures.
                val handler =  object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        parent.viewModel.handleAsyncException("executeAsync-1",parent.funName,parent.inModelJson.toString(),outModel,exception,parent.cbAny)
                    }
                }
                parent.viewModel.scope.launch(Dispatchers.Main + handler){
                    parent.cb(Either.Right(results))
                }
            } catch (err:Exception) {
                // cb itself is not called on this path; the error and cbAny are passed to
                // handleAsyncException under the executeAsync-2 tag.
                Log.e("Exception","ExecuteAsync of fn: ${parent.funName} err: $err")
                parent.viewModel.handleAsyncException("executeAsync-2",parent.funName,parent.inModelJson.toString(),outModel,err,parent.cbAny)
            }
        }
    }


}
