package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Per-call state shared by JSViewModelExecuteAsyncPlaceholderResultCallback,
 * JSViewModelExecuteAsyncPlaceholderSuccess and JSViewModelExecuteAsyncPlaceholderExceptionHandler. cb
 * receives the typed result, and cbAny receives failures through handleAsyncException.
 */
class JSViewModelExecuteAsyncPlaceholderBlock(val model: JSViewModel<*>,
                                val cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
                                val funName: String,
                                val inModelJson: Any?,
                                val cbAny: (Any?) -> Unit,
                                val args: Array<Any?>,
                                val repeatable: Boolean){
    fun run(){
        val objects = V8Array(AndroidApplication.jsRuntime)
    }
}
