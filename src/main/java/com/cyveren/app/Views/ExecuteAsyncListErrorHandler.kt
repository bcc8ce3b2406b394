/*
 * Turns a list-style JS result into cb's Either: an ErrorResponse becomes Left, otherwise p2 is
 * deserialised to outModelClazz and wrapped with p3 in an AsyncResponse as Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import java.lang.reflect.Type

class ExecuteAsyncListErrorHandler(
    private val model: JSViewModel<*>,
    private val cb: ((Either<ErrorResponse, Any>) -> Unit)?,
    private val outModelClazz: Type
) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    /**
     * Left and Right go to Main through model.scope. Right needs a non-null p2, and parse errors
     * are not caught here.
     */
    override operator fun invoke(p1: ErrorResponse?, p2: String?, p3: Array<String>?) {
        if(p1!=null) {
            model.scope.launch(Dispatchers.Main) {
                cb?.invoke(Either.Left(p1))
            }
        } else {
            // out is built on the invoking thread before the hop to Main, so only delivery is
            // deferred.
            val out = AsyncResponse(model.deSerOutModel<Any>(p2!!, outModelClazz), p3)
            model.scope.launch(Dispatchers.Main) {
                cb?.invoke(Either.Right(out))
            }
        }

    }

}
