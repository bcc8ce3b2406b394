/*
 * Pushes the data's text and then each extra argument into a V8 array, and calls the named JS
 * function with it; no reply callback is registered.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

suspend fun createV8ArrayJob(
    viewModel: JSViewModel<*>,
    data: Any?,
    args: Array<out Any?>,
    funName: String,
) {
    // use releases the native V8 array once the call returns; null data is sent as the text
    // "null".
    V8Array(AndroidApplication.jsRuntime).use { arr ->
        arr.push(data.toString())
        for (param in args) {
            when (param) {
                is Int -> {
                    arr.push(param)
                }

                is String -> {
                    arr.push(param)
                }

                is Boolean -> {
                    arr.push(param)
                }

                else -> {
                    // Types other than Int, String and Boolean are sent as an empty string, so a
                    // Double 1.5 arrives as "".
                    arr.push("")
                }
            }
        }
        viewModel.jsPage.executeVoidFunction(funName, arr)
    }
}
