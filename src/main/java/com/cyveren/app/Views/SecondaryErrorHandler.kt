package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorData
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecondaryErrorHandler(val body: SecondaryExecuteBody)
    : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(originalErrors: ErrorResponse?, errorStr: String?, unpathedErrors: Array<String>?) {
        // Errors from JS are forwarded as-is on the main dispatcher, and the generic error below
        // is not built.
        if (originalErrors != null) {
            body.model.scope.launch(Dispatchers.Main) {
                body.cb(Either.Left(originalErrors))
            }
            return
        }
        try {
            // Unlike the primary handler, no output JSON is built here, and the error also carries
            // funName.
            val jsonOut = null
            val errors = ErrorResponse(
                errors = ErrorsData(ErrorData(body.funName, "Something Went Wrong.")),
                id = "",
                jsonOut = jsonOut,
                funName = body.funName
            )
            body.model.scope.launch(Dispatchers.Main) {
                body.cb(Either.Left(errors))
            }
        }
        catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${body.funName} err: $e")
        }
    }
}
