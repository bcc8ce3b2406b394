/*
 * Delivers a script result for a BaseActivityExecuteAsyncRequest on the main dispatcher in
 * viewModel.scope. An error goes to cb as Either.Left. Otherwise data and messages become an
 * AsyncResponse, which BaseActivityExecuteAsyncSuccessDelivery passes on as Either.Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class BaseActivityExecuteAsyncResultCallback(val parent: BaseActivityExecuteAsyncRequest) :
    Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(error: ErrorResponse?, data: String?, messages: Array<String>?) {
        // A script error skips parsing, and only the error reaches cb as Left.
        if (error != null) {
            parent.viewModel.scope.launch(Dispatchers.Main) {
                parent.cb(Either.Left(error))
            }
        } else {
            try {
                val asyncResponse: AsyncResponse<*> = AsyncResponse<Any?>(data, messages)
                // This launch adds no handler element. A throw inside the block never reaches the
                // catch below, which covers only building the response and the launch call itself.
                parent.viewModel.scope.launch(Dispatchers.Main) {
                    BaseActivityExecuteAsyncSuccessDelivery(this@BaseActivityExecuteAsyncResultCallback, asyncResponse)()
                }
            } catch (e: Exception) {
                // A failure here is logged and reported to cbAny.
                Log.e("Exception", "ExecuteAsync of fn: ${parent.funName} err: ${e.toString()}")
                parent.viewModel.handleAsyncException("executeAsync-1", parent.funName, parent.inModelJson.toString(), data, e, parent.cbAny)
            }
        }
    }
}
