/*
 * Reply callback for an asynchronous JavaScript call that turns the callback's three arguments
 * into one Either for cb. Unlike the guarded variant, it launches without first checking whether
 * the scope is active.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncOnInlinedUnguardedResultCallback(private val viewModel:JSViewModel<*>, private val cb:(Either<ErrorResponse, AsyncResponse<*>>) -> Unit, private val funName:String, private val inModelJson:Any?, private val cbAny:(Any?) -> Unit): Function3<ErrorResponse?, String?, Array<String>?, kotlin.Unit> {
    /**
     * A non-null errorResponse goes straight to cb as Left on Main. Otherwise outModelJson goes to
     * cb as Right on Main, with the extra args.
     */
    override fun invoke(errorResponse: ErrorResponse?, outModelJson: String?, appErrorCodes: Array<String>?) {
        if (errorResponse != null) {
            viewModel.scope.launch(Dispatchers.Main) { cb(Either.Left(errorResponse)) }
        } else {
            // Only an exception thrown by launch itself is logged here with funName. An exception
            // inside cb is raised within the coroutine and does not reach this catch.
            try {
                viewModel.also {
                    it.scope.launch(Dispatchers.Main) { cb(Either.Right(AsyncResponse(outModelJson, appErrorCodes))) }
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: $funName err: ${e.toString()}")
            }
        }
    }
}
