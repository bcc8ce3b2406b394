/*
 * Builds a V8Array from one value plus any extra arguments and calls a named JavaScript function
 * on the view model's page, returning that function's string result.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class JsFunctionCall(private val viewModel: JSViewModel<*>, private val data: Any?, private val args: Array<Any>?, private val funName: String) {
    fun invokeJs(): Any {

        var jsV8Array = V8Array(AndroidApplication.jsRuntime)
        var inJsonModel =  data


        // primitive-like values are pushed as they are, anything else goes to JS as JSON
        if(inJsonModel !is Number && inJsonModel !is CharSequence && inJsonModel !is Char){
            // Null fails every check above and reaches this branch, so data!! throws for a null
            // input.
            inJsonModel = JsonBuilder.instance.adapter<Any>(data!!::class.java as Type).toJson(data)
        }

        jsV8Array.push(inJsonModel)
        args?.forEach {
            jsV8Array.push(it)
        }



        Log.v("execute function :","function Hitted")


      // The finally block releases the native V8 array even when the JS call throws.
      return  try { viewModel.jsPage.executeStringFunction(funName, jsV8Array) } finally { jsV8Array.release() }

    }
}
