/*
 * Runs a named function on this view model's V8 page with the model first, then any extra
 * arguments, and wraps the returned object in a new JSViewModel.
 */
package com.cyveren.app.Views.Event

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Event
import com.cyveren.app.ViewModels.JSViewModel

internal fun JSViewModel<*>.executeJsVMObject(
    model: String?,
    args: Array<Any?>?,
    fnName: String
): JSViewModel<*> {

    val jsParamsArray = V8Array(AndroidApplication.jsRuntime).apply {

        push(model)
        args?.let {
            for (value in args) {
                push(value)
            }
        }

    }

    val childJsPage = try {
        jsPage.executeObjectFunction(fnName, jsParamsArray)
    } finally {
        // Released in finally, so the native V8 array is freed even when the call throws.
        jsParamsArray.release()
    }

    return JSViewModel<Any>().apply {
        modelClazzName = Event.EditEvent::class.java.simpleName
        this.jsPage = childJsPage
    }
}
