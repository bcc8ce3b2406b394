package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Calls a JS function with exactly two arguments: the success callback, then the error callback.
 * args must not be empty, because elementAt(0) throws on an empty array.
 */
class SpinnerJsCoroutine(val model:JSViewModel, val cb: (Either<ErrorResponse, Any?>) -> Unit, val funName:String, val inModelJson:Any?, val cbAny: (Any?) -> Unit,val args:Array<Any?> ,val repeatable:Boolean){
    fun run(){
        val mlisttest: V8Array = V8Array(AndroidApplication.jsRuntime)

        // A caller-supplied callback in args[0] takes precedence over the default one.
        val success = args.elementAt(0) as? JsCallback.InnerClass2?:JsCallback.InnerClass2(model, cb, repeatable)

        val err = args?.elementAtOrNull(1) as? JsCallback.InnerClass1?:JsCallback.InnerClass1(model, funName, inModelJson, cb)

        mlisttest.push(success)
        mlisttest.push(err)
        // The flag is set before the call and cleared only after it returns normally.
        AndroidApplication.isCalledFromHyper = true;
        try {
            AndroidApplication.jsRuntime.executeJSFunction(funName, mlisttest)
            AndroidApplication.isCalledFromHyper = false;
        }
        catch (e:Exception){
            print("Exception in ees: " + e.toString())
        }



    }
}
