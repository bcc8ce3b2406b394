package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Callback for the async JS call
@Suppress("ClassName")
class JSViewModelExecuteAsync1CallbackId(
    val executeAsync: JSViewModelExecuteAsync1,
) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(err: ErrorResponse?, outModelJson: String?, cacheIds: Array<String>?) {
        // An error skips parsing and cache bookkeeping entirely; cb gets Either.Left on the main
        // dispatcher.
        if (err != null) {
            executeAsync.viewModel.scope.launch(Dispatchers.Main) {
                executeAsync.cb.invoke(Either.Left(err))
            }
            return
        }
        // immediate handling for response param
        @Suppress("KotlinConstantConditions")
        try {
            executeAsync.apply {
                viewModel.apply {
                    if (outModelJson != null) {
                        // outModelId must be set; if it is null, or outModelJson is null, the
                        // catch below only logs and cb is never called.
                        var res = JsonBuilder.call(outModelJson, outModelId!!)

                        // Dispatching callback to main (ui) thread
                        val inlinedCoroutineExceptionHandler =
                            JSViewModelExecuteAsync1CallbackIdSpecialInlinedCoroutineExceptionHandler1(
                                CoroutineExceptionHandler,
                                this@JSViewModelExecuteAsync1CallbackId,
                                outModelJson,
                            )
                        scope.launch(
                            Dispatchers.Main + inlinedCoroutineExceptionHandler
                        ) {
                            JSViewModelExecuteAsync1CallbackId2(this@JSViewModelExecuteAsync1CallbackId, res).invoke()
                        }.apply {
                            // it is null only on normal completion, so cache ids change only after
                            // cb ran without throwing.
                            invokeOnCompletion {
                                if (it == null) {
                                    // Successful call. Before registering query, unregistering
                                    // currently registered queries
                                    cacheId?.let { cId ->
                                        cacheId = if (repeatable) {
                                            queriesToInvalidate_unregister(cId)
                                        } else {
                                            null
                                        }
                                    }
                                    queriesToInvalidate_register(cacheIds)
                                }
                            }
                        }
                    } else throw NullPointerException()
                }
            }
        } catch (err: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${executeAsync.funName} err: $err")
        }
    }
}
