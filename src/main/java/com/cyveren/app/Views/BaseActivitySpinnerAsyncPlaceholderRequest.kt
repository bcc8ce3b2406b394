/*
 * Holds a JS view model, the Either callbacks cb and cbAny, a function name, an input model,
 * arguments and a repeat flag. BaseActivitySpinnerAsyncPlaceholderResultCallback reads viewModel,
 * cb, funName, inModelJson and cbAny from it. Its invoke allocates a V8 array, touches JsCallback,
 * then throws KotlinNullPointerException.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineScope

class BaseActivitySpinnerAsyncPlaceholderRequest(
    val viewModel: JSViewModel<*>,
    val cb: (Either<ErrorResponse?, Any?>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Either<ErrorResponse?, Any?>) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        V8Array(AndroidApplication.jsRuntime)
        JsCallback.Companion
        throw KotlinNullPointerException()
    }
}
