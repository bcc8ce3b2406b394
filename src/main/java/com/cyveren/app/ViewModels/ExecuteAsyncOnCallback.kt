/*
 * Receives the JS result of an ExecuteAsyncOnBlock call as an optional error, a JSON string and
 * keys. An error goes to the block's cb as Either.Left. Otherwise the JSON string and outKey are
 * wrapped in an AsyncResponse and sent as Either.Right. Both results are launched on the Main
 * dispatcher of the model's scope.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncOnCallback
(
    val block: ExecuteAsyncOnBlock
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(response: ErrorResponse?, outJson: String?, outKey: Array<String>?) {

        if (response !== null) {
            block.model.scope.launch(Dispatchers.Main) { block.cb(Either.Left(response)) }
        }else{

            // The result JSON is passed on as it is; a null one throws, and the exception is
            // logged and reported to cbAny.
            try {

            val outModel = outJson!!

                // Launch returns at once, so the catch below sees only failures before this point,
                // not exceptions thrown inside cb.
                block.model.scope.launch(Dispatchers.Main) { block.cb(Either.Right(AsyncResponse(outModel, outKey))) }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: ${block.funName} err: $e")
                block.model.handleAsyncException("executeAsync-1", block.funName, block.inModelJson.toString(), outJson, e, block.cbAny)
            }
        }
    }
}
