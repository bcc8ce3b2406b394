package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel

/**
 * Argument order sent to JS: args[last] down to args[1] with nulls skipped, then the success
 * callback, then the error callback. args must not be empty.
 */
class PlainJsCallCoroutine(val model:JSViewModel, val cb:  (Either<ErrorResponse, Any?>) -> Unit, val funName:String, val inModelJson:Any?, val cbAny: (Any?) -> Unit,val args:Array<Any?> ,val repeatable:Boolean){
    fun run(){
        val mlisttest: V8Array = V8Array(AndroidApplication.jsRuntime)
        var i:Int = args.size?:0
                    run{
                        while (i-- > 1) {
                            if (args[i] == null) continue
                            mlisttest.push(args[i])
                        }
                    }

        // Caller-supplied callbacks in args[0] and args[1] replace the defaults.
        val success = args.elementAt(0) as? JsCallback.InnerClass2?:JsCallback.InnerClass2(model, cb, repeatable)

        val err = args?.elementAtOrNull(1) as? JsCallback.InnerClass1?:JsCallback.InnerClass1(model, funName, inModelJson, cb)

        mlisttest.push(success)

        mlisttest.push(err)
        AndroidApplication.isCalledFromHyper = true;
        try {
            AndroidApplication.jsRuntime.executeJSFunction(funName, mlisttest)
            AndroidApplication.isCalledFromHyper = false;
        }
        catch (e:Exception){
            print("plain-setup Exception in ees: " + e.toString())
        }

    }
}
