package com.cyveren.app.ViewModels

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * javaCallback reply of an ExecuteAsyncListBlock call: an error goes to cb as Left, otherwise the
 * list JSON and the extra args as Right, both on the main thread.
 */
class ExecuteAsyncListCallback(
    val block: ExecuteAsyncListBlock
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(response: ErrorResponse?, outJson: String?, outKey: Array<String>?) {
        if (response !== null) {
            block.model.scope.launch(Dispatchers.Main) { block.cb(Either.Left(response)) }
        } else {
            block.model.scope.launch(Dispatchers.Main) { block.cb(Either.Right(AsyncResponse(outJson, outKey))) }
        }
    }
}
