package com.cyveren.app.Views

import com.eclipsesource.v8.V8Object
import com.google.gson.JsonObject
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncObjectCallback1(val job: AsyncObjectJob1) : (ErrorResponse?, V8Object?, Array<String>?) -> Unit {

    override fun invoke(response: ErrorResponse?, v8Object: V8Object?, ss: Array<String>?) {
        // An error from the JS side skips parsing entirely, and the Left is delivered on the main
        // thread.
        if (response != null) {
            job.viewModel.scope.launch(Dispatchers.Main) {
                job.cb.invoke(Either.Left(response))
            }
            return
        }
        val jsViewModel = JSViewModel<Any>()
        val result = JsonObject()
        var res = result
        // With no error response, v8Object must be non-null or the !! throws; a null V8 value also
        // needs ss to hold at least one entry.
        if (v8Object!!.isNull && ss != null) {
            result.addProperty("${ss[0]}Key", "")
            val jsonStr = v8Object.keys.joinToString(",")
            res = jsViewModel.parseResponseFromArray(res, ErrorResponse::class, jsonStr, v8Object).asJsonObject
        } else {
            res = jsViewModel.convertV8objectToJson(v8Object)
        }


        // The target type is chosen by funName and must parse to an AsyncResponse or null.
        val asyncObj = job.viewModel.parsing.gson.fromJson<Any>(
            res.toString(),
            job.viewModel.parsing.getTypeAsync(job.funName)
        )


        // failures while delivering the result are passed to handleAsyncException
        job.viewModel.scope.launch(Dispatchers.Main + AsyncObjectExceptionHandler1(this)) {
            // The cast runs inside the coroutine, so a mismatch goes to the exception handler
            // instead of escaping invoke.
            AsyncObjectRightResult1(this@AsyncObjectCallback1, asyncObj as AsyncResponse?).run()
        }
    }

}
