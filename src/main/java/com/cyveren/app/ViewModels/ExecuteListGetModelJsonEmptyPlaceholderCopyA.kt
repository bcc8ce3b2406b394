/*
 * Allocates a single V8Array on the shared JavaScript runtime, then returns.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

suspend fun executeListGetModelJsonEmptyPlaceholderCopyA(model:JSViewModel<*>, data:Any?, args:Array<Any?>, funName:String) {
    val v8Array = V8Array(AndroidApplication.jsRuntime)
}
