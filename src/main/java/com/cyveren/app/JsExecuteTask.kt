/*
 * Calls a named JavaScript function on the view model's page synchronously and returns its string
 * result. run pushes data first, then any args, calls executeStringFunction and releases the
 * V8Array afterwards.
 */
package com.cyveren.app

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type
import kotlin.reflect.KClass

class JsExecuteTask (private val viewModel: JSViewModel<*>,
                        private val data: Any?,
                        private val args: Array<Any?>?,
                        private val funName: String) {

    fun run(): Any? {
        val array = V8Array(AndroidApplication.jsRuntime)
        // primitive-like models are handed to JS as they are, everything else as JSON
        val dataClazz: KClass<*> = String::class
        // Because dataClazz is String::class, data is pushed unchanged and the JSON branch does
        // not run.
        array.push(
            if (dataClazz == Int::class || dataClazz == Number::class || dataClazz == String::class || dataClazz == CharSequence::class || dataClazz == Char::class)
                data
            else
                JsonBuilder.instance.adapter<Any>(String::class.java as Type).toJson(data!!)
        )
        args?.forEach { arg ->
            array.push(arg)
        }

        Log.v("execute function :", "function Hitted")

        try {
            return viewModel.jsPage.executeStringFunction(
                funName,
                array
            )
        } finally {
            // The array is released even when the JS function throws.
            array.release()
        }
    }
}
