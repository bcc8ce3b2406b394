/*
 * Puts the input model into a new V8 argument array when one is given, registers an
 * ExecuteAsyncListCallback for this block with JsCallback, and then releases the array.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback

class ExecuteAsyncListBlock
(
    val model: JSViewModel<*>,
    private val inModelJson: Any?,
    val cb: (Any?) -> Unit,
    val funName: String,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>
) {
    fun run() {
        var inModel = V8Array(AndroidApplication.jsRuntime)

        if (inModelJson != null) {
            inModel.push(inModelJson)
            Log.v("IN MODEL is :", "${inModelJson}")
        }

        val jsCallback = JsCallback.registerCallback(ExecuteAsyncListCallback(this))

        // Release frees the array's native V8 handle, so the array must not be used after this
        // line.
        inModel.release()


    }
}
