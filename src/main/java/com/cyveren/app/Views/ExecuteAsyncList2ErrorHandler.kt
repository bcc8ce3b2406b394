package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives either an error response, or the output JSON together with the serialized arguments.
 */
internal class ExecuteAsyncList2ErrorHandler(val coroutine: ExecuteAsyncList2Coroutine) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override operator fun invoke(response: ErrorResponse?, outModelJson: String?, serializableArguments: Array<String>?) {
        if(response != null){
            with(coroutine){
                // The error reaches cb as Either.Left on the main dispatcher, inside the view
                // model's scope.
                model.scope.launch(Dispatchers.Main) {
                    cb(Either.Left(response))
                }
            }
        } else {
            // With no error response, outModelJson must be non-null, or this throws
            // NullPointerException.
            outModelJson!!
            // The result type is a reified parameter, which only an inlined call can resolve
            throw UnsupportedOperationException("Reified type parameter is only available in an inline call")
        }
    }
}
