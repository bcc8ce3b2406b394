/*
 * A suspend block over a CoroutineScope that carries a JS view model, input data, an argument
 * array and a function name. Its invoke allocates a V8 array on the shared runtime, marks the
 * reified T, and then throws NullPointerException.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope

class BaseActivityReifiedScopeCoroutinePlaceholder(
    private val vm: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        V8Array(AndroidApplication.jsRuntime)
        // the result type T is only known where this function is inlined
        Intrinsics.reifiedOperationMarker(4, "T")
        throw NullPointerException()
    }
}
