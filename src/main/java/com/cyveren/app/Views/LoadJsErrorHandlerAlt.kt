package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadJsErrorHandlerAlt(private val viewModel: JSViewModel<*>,
                            private val funName: String,
                            private val cb: (Either<ErrorResponse, Any?>) -> Unit) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(errorResponse: ErrorResponse?, outModelJson: String?, errors: Array<String>?) {
        // A non-null errorResponse takes priority: cb receives a Left on the main dispatcher and
        // the output JSON is ignored.
        if(null!=errorResponse){
            viewModel.scope.launch(Dispatchers.Main) {
                cb(Either.Left(errorResponse))
            }
            return
        }
        try {
            // A null outModelJson reaches cb like any other output, as a Right whose AsyncResponse
            // holds null.
            Log.d("Model $funName loaded", outModelJson.toString())
            Log.d("Calling cb", "coroutines")
            // Without a result type here, the out model reaches cb as its JSON text, on the main
            // dispatcher like the error branch.
            val asyncResponse = AsyncResponse(outModelJson, errors)
            viewModel.scope.launch(Dispatchers.Main) {
                LoadJsSuccessBlockAlt(cb, asyncResponse)()
            }
        }catch (ex:Exception){
            Log.e("Exception", "ExecuteAsync of fn: "+funName+" err: "+ex.toString());
        }

    }
}
