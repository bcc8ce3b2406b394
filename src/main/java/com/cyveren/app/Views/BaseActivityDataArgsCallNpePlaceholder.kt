/*
 * run creates a V8Array on the application's shared JS runtime and then always throws
 * NullPointerException, so it never returns normally.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

internal class BaseActivityDataArgsCallNpePlaceholder(val model: JSViewModel<*>, private  val data: Any?, private val args: Array<Any?>, private val funName: String) {
    fun run() {
        val target = V8Array(AndroidApplication.jsRuntime)
        throw NullPointerException()
    }

}
