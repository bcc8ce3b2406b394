package com.cyveren.app.Views

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncObjectPageCallResultCallbackCopy(val job: AsyncObjectPageCallJobCopy) : (ErrorResponse?, V8Object?, Array<String>?) -> Unit {

    override fun invoke(response: ErrorResponse?, v8Object: V8Object?, ss: Array<String>?) {
        // An error from the JS side skips parsing entirely, and the Left is delivered on the main
        // thread.
        if (response != null) {
            job.viewModel.scope.launch(Dispatchers.Main) {
                job.cb.invoke(Either.Left(response))
            }
            return
        }
        // With no error response, v8Object must be non-null or the !! throws; the page object
        // becomes a JSViewModel of its own.
        val page = JSViewModel<Any>().apply { onInit<Any>(v8Object!!) }
        val asyncObj = AsyncResponse(page, ss)

        // failures while delivering the result are passed to handleAsyncException
        job.viewModel.scope.launch(Dispatchers.Main + AsyncObjectPageCallDeliveryExceptionHandlerCopy(this)) {
            AsyncObjectPageCallRightResultCopy(this@AsyncObjectPageCallResultCallbackCopy, asyncObj).run()
        }
    }

}
