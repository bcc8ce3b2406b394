/*
 * Calls a named JavaScript function on the view model's page synchronously and returns the string
 * it produces, passing the data followed by any extra arguments.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlin.reflect.KClass

class OnCreateExecute(
    private val viewModel: JSViewModel<*>,
    private val data:Any?,
    private val args: Array<Any?>?,
    private val funName:String
) {

    fun run(): String {

        val jsRuntime = AndroidApplication.jsRuntime
        val v8Array = V8Array(jsRuntime)
        // Primitive-like models are passed as they are, anything else is serialized to JSON
        val modelClass: KClass<*> = String::class
        // With modelClass fixed to String::class, the first branch is taken, so data is pushed
        // unchanged.
        val modelJson: Any? = when (modelClass) {
            Int::class, Number::class, String::class, CharSequence::class, Char::class -> this.data
            else -> JsonBuilder.instance.adapter(String::class.java).toJson(this.data as String)
        }
        v8Array.push(modelJson)
        this.args?.forEach {
            v8Array.push(it)
        }
        Log.v("execute function :", "function Hitted")
        val v8Result = this.viewModel.jsPage.executeStringFunction(this.funName, v8Array)
        // The V8 argument array holds native handles and is released once the call has returned.
        v8Array.release()
        return v8Result
    }

}
