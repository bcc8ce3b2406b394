package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ErrorResponseHandlerSecond(val block: ExecuteJsScopeBlockSecond) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override operator fun invoke(
        response: ErrorResponse?,
        s: String?,
        ss: Array<String>?
    ) {
        // A non-null response wins: the result array is ignored and cb gets Left on the main
        // thread.
        if (response != null) {
            block.model.scope.launch(
                Dispatchers.Main
            )
            {
                block.cb.invoke(Either.Left(response))
            }
        } else {
            try {
                // Built before launching, so a construction failure is caught and only logged
                // below, and cb is then never called.
                // Without a result type here, the out model reaches cb as its JSON text.
                val asyncResponse = AsyncResponse(s ?: throw NullPointerException(), ss)
                // failures while delivering the result are reported together with the returned model
                block.model.scope.launch(
                    Dispatchers.Main + OutModelExceptionHandlerSecond(
                        this@ErrorResponseHandlerSecond,
                        s,
                        CoroutineExceptionHandler
                    )
                )
                {
                    // Runs inside the launch so its failures reach the output-model handler, not
                    // the catch below.
                    RightResponseBlockSecond(
                        this@ErrorResponseHandlerSecond,
                        asyncResponse
                    ).invoke(this)
                }
            } catch (e: Exception) {
                Log.e(
                    "Exception",
                    "ExecuteAsync of fn: " + block.funName + " err: " + e.toString()
                )
            }
        }
    }
}
