/*
 * Keeps a model, data, arguments and a function name. Its run method only constructs a V8Array on
 * the shared AndroidApplication.jsRuntime.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityModelUnreleasedV8ArrayRunDuplicate(private val model: JSViewModel<*>,
                     private val data: Any?,
                     private val args: Array<Any?>,
                     private val funName: String) {
    fun run() {
        val v8Array = V8Array(AndroidApplication.jsRuntime)
    }

}
