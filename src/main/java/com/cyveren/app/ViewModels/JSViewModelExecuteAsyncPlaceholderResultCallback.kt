/*
 * Receives the JS call's outcome as error, output JSON and output args, and forwards an error to
 * the shared block's callback.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JSViewModelExecuteAsyncPlaceholderResultCallback(val block: JSViewModelExecuteAsyncPlaceholderBlock) : (ErrorResponse?, String?, Array<String>?) -> Unit{
    override fun invoke(errRes: ErrorResponse?, outModelJson: String?, outArgs: Array<String>?){
        if (errRes != null)
            // The error is delivered to block.cb as Either.Left on Dispatchers.Main.
            block.model.scope.launch(Dispatchers.Main){
                block.cb(Either.Left(errRes))
            }
        else{
            try {
                val model = block.model
            } catch (e: Exception) {
                // Failures here are logged with funName and are not rethrown.
                Log.e(
                    "Exception",
                    "ExecuteAsync of fn: " + block.funName + " err: " + e.toString()
                )
            }
        }
    }
}
