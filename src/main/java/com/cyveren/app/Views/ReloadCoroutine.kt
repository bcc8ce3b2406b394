package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Calls the named JS function with data and the serialized args. Null args give an empty array.
 */
class ReloadCoroutine(
    private val viewModel: JSViewModel,
    private val data: Any?,
    private val args : Array<Any?>?,
    private val funName : String,
) {
    fun run() {
        val v8Args = V8Array(AndroidApplication.jsRuntime)
        if(args != null) {
            viewModel.jsSerializer.addArgsToV8Array(v8Args, args)
        }
        AndroidApplication.jsRuntime.executeVoidFunction(
            funName,
            arrayOf(data, v8Args))
        // Closed after the call returns.
        v8Args.close()
    }
}
