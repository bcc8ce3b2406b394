/*
 * Routes a JS page function's result to the body's cb on the main thread, choosing by which
 * argument is set. An original error goes out as Left. Out model JSON goes out as Right through
 * PrimaryRightDelivery. When neither is set, cb gets a generic unexpected Left.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ErrorResponseType

class PrimaryErrorHandler(val body: PrimaryExecuteBody)
    : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(originalErrors: ErrorResponse?, errorStr: String?, unpathedErrors: Array<String>?) {
        // An original error wins even when out model JSON is also present.
        if (originalErrors != null) {
            body.model.scope.launch(Dispatchers.Main) {
                body.cb(Either.Left(originalErrors))
            }
            return
        }
        try {
            if (errorStr != null) {
                // Without a result type here, the out model reaches cb as its JSON text.
                val asyncResponse = AsyncResponse(errorStr, unpathedErrors)
                body.model.scope.launch(Dispatchers.Main) {
                    PrimaryRightDelivery(this@PrimaryErrorHandler, asyncResponse).run()
                }
                return
            }
            // Neither an error nor an out model: cb gets a generic error.
            val errors = ErrorResponse(ErrorResponseType.unexpected, "Something Went Wrong.")
            body.model.scope.launch(Dispatchers.Main) {
                body.cb(Either.Left(errors))
            }
        }
        catch (e: Exception) {
            // Only failures while building the response or launching are caught here, because cb
            // runs later inside the launched coroutine.
            Log.e("Exception", "ExecuteAsync of fn: ${body.funName} err: $e")
        }
    }
}
