/*
 * Runs the JS function funName on AndroidApplication.jsRuntime with args packed into a V8Array,
 * holding isCalledFromHyper true during the call.
 */
package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.ViewModels.JSViewModel

class ExecuteJsCoroutine(val model:JSViewModel<*>, val data:Any?,val args: Array<Any?>, val funName:String){
    fun run() {
        val mlisttest: V8Array = V8Array(AndroidApplication.jsRuntime)
        var i: Int = args?.size ?: 0
        // For four args, i is 3, 2, 1 here, pushing args[3], args[2], args[1]; index 0 and nulls
        // are skipped.
        while (i-- > 1) {
            if (args?.elementAtOrNull(i) == null) continue
            mlisttest.push(args?.elementAtOrNull(i))
        }


        AndroidApplication.isCalledFromHyper = true;
        try {
            AndroidApplication.jsRuntime.executeJSFunction(funName, mlisttest)
        }
        catch (e:Exception){
            print("Exception in ees: " + e.toString())
        }
        finally {
            AndroidApplication.isCalledFromHyper = false;
            mlisttest.release()
        }
    }
}
