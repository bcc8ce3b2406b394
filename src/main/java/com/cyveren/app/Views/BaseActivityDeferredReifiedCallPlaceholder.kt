/*
 * As a no-argument function, invoke creates a V8Array on the application's JS runtime and then
 * always throws UnsupportedOperationException, so anything running it as a task gets that
 * exception.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityDeferredReifiedCallPlaceholder(
    private val model: JSViewModel<*>,
    private val data: Any?,
    private val args: Array<Any?>,
    private val funName: String
): Function0<Unit> {
    override fun invoke() {
            V8Array(AndroidApplication.jsRuntime)
            // The reified type argument only exists where the call is inlined
            throw UnsupportedOperationException("Reified type parameter T cannot be resolved here")
    }
}
