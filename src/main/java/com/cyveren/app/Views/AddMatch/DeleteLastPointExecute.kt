/*
 * Builds a V8 array from a value and its optional extra arguments, then calls a named
 * string-returning function on the view model's JS page and returns that result directly. The
 * value goes first, either unchanged or as JSON, followed by each argument in order.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.primitiveCheck
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

private inline fun<reified MODEL_IN_CLASS:Any> deleteLastPointExecute(jsVM:JSViewModel<*>, data:MODEL_IN_CLASS, args: Array<out Any>?,funName:String):Any? {
    var array=V8Array(AndroidApplication.jsRuntime)



    // primitive-like inputs are passed as they are, everything else as JSON
    val data = if (MODEL_IN_CLASS::class.primitiveCheck()) {
        data as MODEL_IN_CLASS
    }else {
        // The adapter is looked up by the reified runtime class, so the JSON matches the declared
        // type MODEL_IN_CLASS.
        val adapter=JsonBuilder.instance.adapter(MODEL_IN_CLASS::class.java)


        adapter.toJson(data)

    }
    array.push(data)

    args?.forEach {
        array.push(it)
    }



    Log.v("execute function :","function Hitted")




    val res=jsVM.jsPage.executeStringFunction(funName,array)
    // Releasing the array frees its native V8 handle. It comes after the call because the page
    // reads the array during execution.
    array.release()
    return res
}
