/*
 * Keeps a view model, data, arguments and a function name; run only creates an empty V8Array in
 * the app's JS runtime.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

class JSViewModelEmptyV8ArrayRunBlockCopyE(val model: JSViewModel<*>,
                                 val data: Any?,
                                 val args: Array<Any?>,
                                 val funName: String){

    fun run(){
        val objects = V8Array(AndroidApplication.jsRuntime)
    }
}
