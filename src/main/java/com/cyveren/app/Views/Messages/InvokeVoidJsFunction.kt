/*
 * Calls a named JS function on the view model's page with data as the first argument, followed by
 * any extra args, and ignores its result.
 */
package com.cyveren.app.Views.Messages

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

fun invokeVoidJsFunction(model: JSViewModel<*>,data:Any?, args:Array<Any?>?, funName:String) {
    var v8ArrayParams = V8Array(AndroidApplication.jsRuntime)
    // Primitive-like parameter types are pushed as they are, other types are serialized to JSON first
    if (String::class == Int::class || String::class == Number::class || String::class == String::class || String::class == CharSequence::class || String::class == Char::class) {
        v8ArrayParams.push(data)
    } else {
        val moshi = JsonBuilder.instance.adapter(String::class.java)
        var jsonVal = moshi.toJson(data!! as String)
        v8ArrayParams.push(jsonVal)
    }

    // Extra args are pushed after data in their given order, and a null args array adds nothing.
    args?.forEach { arg -> v8ArrayParams.push(arg) }
    try {
        model.jsPage.executeVoidFunction(
            funName, v8ArrayParams
        )
    } finally {
        v8ArrayParams.close()
    }
}
