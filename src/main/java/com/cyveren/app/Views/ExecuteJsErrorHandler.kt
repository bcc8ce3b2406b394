package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse

class ExecuteJsErrorHandler(private val owner:ExecuteJsCoroutine):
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
            // Without this return an error would also be delivered as a result.
            return
        }

        try{
            // A parse failure is only logged.
            val asyncResponse = AsyncResponse(owner.model.deSerOutModel<Any>(value!!, owner.outModelClazz), values)
            owner.model.scope.launch(Dispatchers.Main) {
                ExecuteJsSuccessDispatch(owner, asyncResponse).dispatch()
            }
        } catch (err:Exception)
        {
            Log.e("Exception","ExecuteAsync of fn: "+owner.funName+" err: "+err.toString())
        }
    }
}
