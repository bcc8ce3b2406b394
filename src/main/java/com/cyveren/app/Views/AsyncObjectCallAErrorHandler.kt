package com.cyveren.app.Views

import com.eclipsesource.v8.V8Object
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncObjectCallAErrorHandler(private val task: AsyncObjectCallA) :
    Function3<ErrorResponse?, V8Object?, @ParameterName(name = "state") Array<String>?, Unit> {

    /**
     * A non-null response always wins and outModel is then ignored. Otherwise the JS side must
     * have supplied outModel.
     */
    override fun invoke(response: ErrorResponse?,
                        outModel: V8Object?,
                        state: Array<String>?) {

        response?.run {
            // Both branches deliver their result on the main dispatcher.
            task.model.scope.launch(Dispatchers.Main) {

                task.cb(Either.Left(response))
            }
        }
            ?: run {
                /* no error was reported, so the JS side must have produced an output model; the page
                   object becomes a JSViewModel of its own */
                val result = JSViewModel<Any>().apply { onInit<Any>(outModel!!) }

                // The success coroutine runs with the exception handler, so a throw from cb goes
                // to handleAsyncException.
                task.model.scope.launch(Dispatchers.Main + AsyncObjectCallAExceptionHandler(task)) {
                    AsyncObjectCallASuccess(task, AsyncResponse(result, state)).run()
                }
            }
    }
}
