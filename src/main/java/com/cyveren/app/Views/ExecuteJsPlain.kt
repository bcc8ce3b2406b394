/*
 * Calls the named JS function synchronously with an empty V8 argument array, then frees the array
 * and any returned object.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteJsPlain (private val model:JSViewModel<*>, private val data:Any?, private val args:Array<Any?>,private val funName:String) {
    fun execute(){
        val v8Args: V8Array = V8Array(AndroidApplication.jsRuntime)
        try {
            // The ?. frees the result only when the function returned one.
            model.jsPage.executeObjectFunction(funName,v8Args)?.release()
        } finally {
            // In finally so the native array is freed even if the call throws.
            v8Args.release()
        }
    }
}
