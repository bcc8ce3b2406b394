/*
 * Calls a JavaScript function that returns an object and wraps that V8 object in a new
 * String-typed JSViewModel. The data and any extra args are pushed into a V8Array, the function
 * runs on the caller's jsPage, and the array is released. The result then becomes the jsPage of
 * the returned model.
 */
package com.cyveren.app.Views.Commons

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel

fun executeJsVMObject(model: JSViewModel<*>,
                         data:Any?,
                         args: Array<Any>?,
                         funName:String):JSViewModel<String>{
    val params: V8Array;

    params = V8Array(AndroidApplication.jsRuntime)

    // The model type is String, so the data is always pushed as it is
    if (String::class == Int::class ||
            String::class == Number::class ||
            String::class == String::class ||
            String::class == CharSequence::class ||
            String::class == Char::class
    ) {
        params.push(data)
    } else {
        val json = JsonBuilder.instance.adapter<String>(String::class.java).toJson(data!! as String)
        params.push(json)
    }

    if(args != null)
        for(arg in args){
            params.push(arg)
        }

    val retObj = model.jsPage.executeObjectFunction(funName,params)
    params.release()
    val retModel = JSViewModel<String>()
    // The simple name "String" is what later log tags built from modelClazzName will show.
    retModel.modelClazzName = String::class.java.simpleName
    retModel.jsPage = retObj
    return retModel
}
