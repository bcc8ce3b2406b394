/*
 * Holds a JS view model, data, args and a function name; execute creates a V8Array on the shared
 * AndroidApplication.jsRuntime and returns nothing.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class BaseActivityViewModelUnreleasedV8ArrayExecute(private val viewModel: JSViewModel<*>, val data : Any?, private val args: Array<Any?>,
                     private val funName: String){
    fun execute() {
        val modelArgExec = V8Array(AndroidApplication.jsRuntime)
    }
}
