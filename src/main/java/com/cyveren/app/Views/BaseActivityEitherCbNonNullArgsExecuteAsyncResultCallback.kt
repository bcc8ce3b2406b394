/*
 * Turns the script's completion into one Either for the request's cb, always delivered on the main
 * thread through model.scope. A non-null error gives Left; otherwise the output JSON and the extra
 * strings go as Right.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityEitherCbNonNullArgsExecuteAsyncResultCallback(val coroutine: BaseActivityEitherCbNonNullArgsExecuteAsyncRequest) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(err: ErrorResponse?, outJsonStr: String?, logs: Array<String>?) {
        if (err != null) {
            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb.invoke(Either.Left(err))
            }
            return
        }

        try {
            // A null logs array becomes an empty one, so AsyncResponse never gets null here.
            val asyncResponse = AsyncResponse(outJsonStr, logs ?: emptyArray())

            coroutine.model.scope.launch(Dispatchers.Main) {
                coroutine.cb.invoke(Either.Right(asyncResponse))
            }
        } catch (ex: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: ${ coroutine.funName } err: $ex")
        }
    }

}
