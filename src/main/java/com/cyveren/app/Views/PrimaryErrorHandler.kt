package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorData
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrimaryErrorHandler(val body: PrimaryExecuteBody)
    : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(originalErrors: ErrorResponse?, errorStr: String?, unpathedErrors: Array<String>?) {
        // Errors reported by JS are forwarded unchanged on the main dispatcher, and the generic
        // error below is skipped.
        if (originalErrors != null) {
            body.model.scope.launch(Dispatchers.Main) {
                body.cb(Either.Left(originalErrors))
            }
            return
        }
        try {
            // Re-serializes the input with the model's function and type entries. Any failure,
            // including a null inModelJson, is only logged, so cb is never called.
            val jsonOut = serialize(
                body.inModelJson!!,
                body.model.jsVM?.getObject("\$models")?.getObject(body.model.jsid)?.get(body.funName)?.toString(),
                body.model.jsVM?.getObject("\$models")?.getObject(body.model.jsid)?.get("__type__")?.toString(),
                body.cbAny
            )
            val errors = ErrorResponse(
                errors = ErrorsData(ErrorData(body.funName, "Something Went Wrong.")),
                id = "",
                jsonOut = jsonOut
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
