package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteJsErrorHandlerRetry(private val owner: ExecuteJsCoroutineRetry):
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(
        response: ErrorResponse?,
        value: String?,
        values: Array<String>?
    ) {
        // An error goes straight back to the caller on the main thread
        if(response!=null) {
            owner.model.scope.launch(Dispatchers.Main)
            {
                owner.cb(Either.Left(response))
            }
            // Without this return an error would also register the JS callback.
            return
        }

        try{
            // Registers "<funName>-asyn-cb"; an empty args throws here, and the exception is only
            // logged.
            owner.model.executeObject("addCallbackAsync",
            arrayOf("${owner.funName}-asyn-cb",owner.args[0],owner.inModelJson))
        } catch (err:Exception)
        {
            Log.e("Exception","ExecuteAsync of fn: "+owner.funName+" err: "+err.toString())
        }
    }
}
