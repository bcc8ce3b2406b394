/*
 * Captures a suspend JS call's model, data, args and function name; run allocates a V8Array on the
 * shared AndroidApplication.jsRuntime.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivitySuspendReifiedCallPlaceholderDuplicate(private val model: JSViewModel<*>, private val data: Any?, private val args: Array<out Any>, private val funName: String) {
    suspend fun run() {
        V8Array(AndroidApplication.jsRuntime)
        // Reified type placeholder: this generic body always fails.
        throw NullPointerException()
    }
}
