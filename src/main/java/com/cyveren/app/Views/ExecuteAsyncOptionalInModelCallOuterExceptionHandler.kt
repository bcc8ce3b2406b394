/*
 * Coroutine context element that, once added to a launch, passes any exception the coroutine
 * leaves uncaught to the view model's handleAsyncException, along with funName, the input model
 * text and cbAny. Coroutines look a handler up by the CoroutineExceptionHandler key, so callers
 * must pass that key for it to take effect.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports uncaught failures as "executeAsync-2" with no output model; a null inModelJson becomes
 * the text "null" through Kotlin's Any?.toString.
 */
class ExecuteAsyncOptionalInModelCallOuterExceptionHandler(key:CoroutineContext.Key<*>, private val model:JSViewModel<*>, private val funName:String
                        , private val inModelJson:Any?, private val cbAny:(Either<ErrorResponse, Any>)->Unit):
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.handleAsyncException(
            "executeAsync-2",
            funName,
            inModelJson.toString(),
            null,
            exception,
            cbAny
        )
    }
}
