package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

class AsyncJsCallCoroutine(val model: JSViewModel<*>, val cb: (Either<ErrorResponse, Any>) -> Unit, val funName: String, val inModelJson: Any?, val cbAny: (Either<ErrorResponse, Any>) -> Unit, val args: Array<Any?>, val repeatable: Boolean)
{
    /**
     * Calls the page function funName with the input model and args; the answer comes back
     * through ErrorResponseHandler.
     */
    fun invokeSuspend()
    {
        // Replies from the JS side come back through this handler, which reads cb, model and
        // funName from this coroutine.
        val concurrentJSCallback = ErrorResponseHandler(this)

        model.callPageFunction(funName, inModelJson, args, repeatable, concurrentJSCallback)
    }
}
