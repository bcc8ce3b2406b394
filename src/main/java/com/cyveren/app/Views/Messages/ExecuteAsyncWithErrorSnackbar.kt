/*
 * Calls a named JavaScript function on the activity's JS VM and routes its answer back to the
 * caller. invoke serializes the input and registers a callback lambda under a random id. It then
 * calls the function with the input, any extra args and that id. Each error or success reaching
 * the lambda is delivered on the main dispatcher through the activity's handleAsyncResponse,
 * together with isErrorFullPage and the caller's cb.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.UpdateMessageInfo
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ExecuteAsyncWithErrorSnackbar(
    private val activity: BaseActivity<*>, private val funName: String, private val data: Any?,
    private val args: Array<Any>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
    private val isErrorFullPage: Boolean
) : ()-> Unit {
    override fun invoke() {
        // The global spinner is shown only if the activity allows its default one, before any work
        // is launched.
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        val jsVM = activity.vm.jsVM
        val s = funName
        var o = data
        var os = args
        var z = repeatable
        // Every outcome passes through this wrapper, which hands it to the activity's
        // handleAsyncResponse along with isErrorFullPage and cb.
        val callback = { res: Either<ErrorResponse, AsyncResponse<String>> ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        val f = JsonBuilder.instance.adapter<Any>(UpdateMessageInfo::class.java as Type)
            // data must be non-null. It is turned into a JSON string with the UpdateMessageInfo
            // adapter before any coroutine starts, so a null fails in the caller of invoke.
            o = f.toJson(o!!)
        val inModel = o
        // An exception escaping the launched coroutine is reported as executeAsync-2 with the
        // function name, the input JSON and the same callback.
        AndroidApplication.JS.plus(CoroutineExceptionHandler { _, throwable ->
            jsVM.handleAsyncException("executeAsync-2", s, inModel.toString(), null, throwable, callback)
        }).let {
            val element = it
            jsVM.scope.launch(element) {
            val inModelArray = V8Array(AndroidApplication.jsRuntime)

                // This id keys the callback registry and is also the last argument the JS function
                // receives.
                val funcId = JsCallback.random.nextInt()

                  // Receives either an error response or output JSON with optional warnings; an
                  // error becomes Either.Left on the main dispatcher.
                  val cbLambda: (ErrorResponse?, String?, Array<String>?) -> Unit = { errorResponse, outModelJson, warnings ->
                      if (errorResponse != null) {
                          jsVM.scope.launch(Dispatchers.Main) {
                              callback(Either.Left(errorResponse))
                          }
                      } else {
                          try {

                              // A success without output JSON throws here; it is logged and
                              // passed to handleAsyncException.
                              val outModelStr: String = outModelJson!!
                              Log.v(jsVM.modelClazzName + " OUT MODEL is :", outModelStr)
                              val result = AsyncResponse(outModelStr, warnings)
                              // A failure during main-thread delivery is reported as
                              // executeAsync-1 with both the input and output JSON.
                              CoroutineExceptionHandler { _, throwable ->
                                  jsVM.handleAsyncException("executeAsync-1", funName, inModel.toString(), outModelJson, throwable, callback)
                              }.let {
                                  jsVM.scope.launch(Dispatchers.Main.plus(it)) {
                                      callback(Either.Right(result))
                                  }
                              }

                          } catch (ex: Exception) {
                              Log.e("Exception", "ExecuteAsync of fn: $funName err: $ex")
                              jsVM.handleAsyncException("executeAsync-1", funName, inModel.toString(), outModelJson, ex, callback)
                          }
                      }
                  }
                  // Registered before the function is called, so the lambda is already in place
                  // when the JS code runs.
                  JsCallback.callbackRegistry.put(funcId, cbLambda)

                if (inModel != null) {
                    inModelArray.push(inModel)
                    Log.v(jsVM.modelClazzName + " IN MODEL is :", inModel.toString())
                }
                // Example: input JSON, args [a, b], repeatable true and id 42 give [json, a, b,
                // "repeat#42"]; if not repeatable, the last item is "42".
                if (os != null) {
                    for (arg in os) {
                        inModelArray.push(arg)
                    }
                }
                // The last argument is the callback id the JS side answers with
                inModelArray.push(if (z) { "repeat#" + funcId } else funcId.toString())

                try {
                    jsVM.jsPage.executeVoidFunction(funName, inModelArray)
                } finally {
                    inModelArray.release()
                }
            }
        }
    }
}
