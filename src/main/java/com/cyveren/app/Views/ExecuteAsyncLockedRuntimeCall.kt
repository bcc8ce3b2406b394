package com.cyveren.app.Views

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.Either
import com.cyveren.app.ViewModels.JSViewModel
import java.lang.reflect.Type

class ExecuteAsyncLockedRuntimeCall(
    val viewModel: JSViewModel<*>,
    val cb: (Either<*, *>) -> Unit,
    val funName: String,
    val inModelJson: Any?,
    val cbAny: (Any?) -> Unit,
    val args: Array<Any?>,
    val repeatable: Boolean,
    val outModelClazz: Type
)  {

    /**
     * Builds a V8 array from the input model and args and calls the page function funName, with
     * the callback id last. A null argument is pushed as undefined. Holding the runtime's monitor serializes calls from different threads.
     */
    fun run() {
        synchronized(AndroidApplication.jsRuntime) {
            val runtime = AndroidApplication.jsRuntime
            val arr = V8Array(runtime)
            try {
                inModelJson?.let { arr.push(it) }
                for (item in args) {
                    if (item != null) {
                        arr.push(item)
                    } else {
                        arr.pushUndefined()
                    }
                }
                val callbackId = JsCallback.registerCallback(ExecuteAsyncLockedRuntimeCallResultCallback(this))
                if (repeatable) viewModel.callbackKeyRegistry.add(callbackId)
                arr.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
                // The locker ties the runtime to this thread for the call only. arr is closed in
                // finally on every path.
                runtime.locker.acquire()
                try {
                    viewModel.jsPage.executeVoidFunction(funName, arr)
                } finally {
                    runtime.locker.release()
                }
            } catch (ex: Exception) {
                // Failures are reported under "executeAsync-0", and no result is delivered.
                viewModel.handleAsyncException("executeAsync-0", funName, inModelJson.toString(), null, ex, cbAny)
                return
            }
            finally {
                arr.close()
            }
        }
    }
}
