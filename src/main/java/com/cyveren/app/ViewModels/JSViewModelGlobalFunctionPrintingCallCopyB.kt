/*
 * Executes the global JS function funName with data and args, printing the result or the caught
 * exception's message.
 */
package com.cyveren.app.ViewModels

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication

class JSViewModelGlobalFunctionPrintingCallCopyB (private val viewModel: com.cyveren.app.ViewModels.JSViewModel<*>, private val data:Any, private val args:Array<out Any>, private val funName:String
) {

    suspend fun invokeSuspend() {
        // Any Exception from building the arguments, the call or the conversion lands in the catch
        // below.
        try {
            val v8args = V8Array(AndroidApplication.jsRuntime).apply {
                push(data)
                args.forEach { push(it) }
            }

            val resultAny = AndroidApplication.jsRuntime.executeJSFunction(
                funName, v8args
            )
            // parseMpVal runs only on a non-null result.
            println("HIGHSCORE line66 " + resultAny?.let { JSDataConverter.parseMpVal(it) })
        } catch (e: Exception) {
            val err = e.message
            println("Error from executeJSFunction ${err.toString()}")
        }
    }
}
