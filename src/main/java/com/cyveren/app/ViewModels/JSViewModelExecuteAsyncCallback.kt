/*
 * Takes the JS completion of a single-result async call and passes it to the caller's cb. An error
 * goes straight to cb as Either.Left on the main dispatcher. Otherwise the output JSON is parsed
 * into outModelClazz and paired with cacheIds in an AsyncResponse.
 * JSViewModelExecuteAsyncCallbackSuccess delivers it in a Main launch guarded by
 * JSViewModelExecuteAsyncCallbackSuccessExceptionHandler. Synchronous failures are tagged
 * "executeAsync-1".
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Callback for the async JS call
@Suppress("ClassName")
class JSViewModelExecuteAsyncCallback(
    val executeAsync: JSViewModelExecuteAsyncCall,
) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(err: ErrorResponse?, outModelJson: String?, cacheIds: Array<String>?) {
        // An error skips parsing entirely; cb gets Either.Left on the main
        // dispatcher.
        if (err != null) {
            executeAsync.viewModel.scope.launch(Dispatchers.Main) {
                executeAsync.cb.invoke(Either.Left(err))
            }
            // Returning here keeps cb from getting both a Left and a Right for one completion.
            return
        }
        // immediate handling for response param
        @Suppress("KotlinConstantConditions")
        try {
            // The nested apply blocks resolve cb, funName and outModelClazz from the call, and
            // scope and deSerOutModel from the view model.
            executeAsync.apply {
                viewModel.apply {
                    if (outModelJson != null) {
                        // A parse failure, or a null outModelJson, is logged below and reported
                        // to cbAny through handleAsyncException.
                        var res = AsyncResponse(deSerOutModel<Any>(outModelJson, outModelClazz), cacheIds)

                        // Dispatching callback to main (ui) thread
                        val inlinedCoroutineExceptionHandler =
                            JSViewModelExecuteAsyncCallbackSuccessExceptionHandler(
                                CoroutineExceptionHandler,
                                this@JSViewModelExecuteAsyncCallback,
                                outModelJson,
                            )
                        // The try below only covers work done before this launch starts, so a
                        // throw inside the launched block goes to the installed handler and not to
                        // the catch.
                        scope.launch(
                            Dispatchers.Main + inlinedCoroutineExceptionHandler
                        ) {
                            JSViewModelExecuteAsyncCallbackSuccess(this@JSViewModelExecuteAsyncCallback, res).invoke()
                        }
                    } else throw NullPointerException()
                }
            }
        } catch (err: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${executeAsync.funName} err: $err")
            // outModelJson is passed as received and may be null here.
            executeAsync.viewModel.handleAsyncException("executeAsync-1", executeAsync.funName, "${executeAsync.inModelJson}", outModelJson, err, executeAsync.cbAny)
        }
    }
}
