/*
 * Turns a JS reply for an ExecuteCoroutine call into a callback on the main thread. Errors go
 * straight to parent.cb as Left. Output is first handled in a coroutine of the view model's scope,
 * under an ExecuteOutputExceptionHandler, and only then switched to Dispatchers.Main.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Success callback for ExecuteCoroutine. A non-null response is an error from JS. Otherwise,
 * outModelJson is deserialized and, with stringArgs, makes an AsyncResponse.
 */
class ExecuteErrorHandler(
    val parent: ExecuteCoroutine
) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(response: ErrorResponse?, outModelJson: String?, stringArgs: Array<String>?) {
        if(response != null) {
            val deferred = parent.viewModel.scope.launch(Dispatchers.Main) {
                parent.cb(Either.Left(response!!));
            }
        } else {
            try {
                // Exceptions thrown inside the launched block are not caught by the surrounding
                // try; this context element routes them to handleAsyncException with the output
                // JSON and cbAny.
                val exceptionHandler = ExecuteOutputExceptionHandler(CoroutineExceptionHandler, this, outModelJson);

                val viewModel = parent.viewModel;
                viewModel.scope.launch(exceptionHandler) {

                    // An empty string means there is no out model, so cb gets Right(null) and
                    // nothing is deserialized.
                    if (outModelJson == "") {
                        val deferred =
                            parent.viewModel.scope.launch(Dispatchers.Main) {
                                parent.cb(Either.Right(null));
                            }
                    } else {
                        // The type passed is parent.outModelClazz; a null outModelJson fails here,
                        // inside the coroutine, and so reaches the exception handler.
                        val outModel = parent.viewModel.deSerOutModel<Any>(
                            outModelJson!!, parent.outModelClazz
                        );
                        val successArgs = stringArgs;
                        val asyncResponse = AsyncResponse(outModel, successArgs);

                        // Hand the result back on the main thread
                        val deferred =
                            parent.viewModel.scope.launch(Dispatchers.Main) {
                                ExecuteRightCoroutine(this@ExecuteErrorHandler, asyncResponse).run();
                            }
                    }
                }
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: " + parent.funName + " err: " + e.toString())
            }
        }
    }
}
