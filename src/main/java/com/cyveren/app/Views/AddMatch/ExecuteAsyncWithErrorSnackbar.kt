/*
 * Runs a named JavaScript function in the view model's V8 runtime as a callable object, showing
 * the activity's spinner first when allowed. invoke builds the argument list, registers a callback
 * under a random key and calls the function on the JS coroutine scope. The result comes back
 * through that callback to the activity's handleAsyncResponse, along with the caller's cb and the
 * full-page flag.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.Models.SetTypeLiveMatchView
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.lang.reflect.Type
import kotlin.reflect.KClass

class ExecuteAsyncWithErrorSnackbar(
    private val activity: BaseActivity<*>, private val funName: String,
    private var data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override operator fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM

        // Only non-primitive model types are serialised to JSON before being handed to JS
        val modelClass: KClass<*> = String::class
        // modelClass is fixed to String::class, so the first branch is taken and data reaches JS
        // exactly as passed in, including null.
        data =
            when (modelClass) {
                Int::class, Number::class, String::class, CharSequence::class, Char::class
                -> {
                    data
                }
                else ->
                    JsonBuilder.instance.adapter<Any>(String::class.java as Type).toJson(data!!)
            }

        // Results from both resolve and reject pass through this wrapper. It is also handed to the
        // exception handler.
        val cbWrapper: (Any?) -> Unit = {
            val res =
                it as Either<ErrorResponse, AsyncResponse<SetTypeLiveMatchView>>
            activity.handleAsyncResponse(
                isErrorFullPage,
                res,
                cb as (Either<ErrorResponse, Any>) -> Unit
            )
        }


        // This handler is added to the launch context below, so an exception thrown in the
        // launched block goes here instead of to the default handler.
        val exceptionHandler = AsyncFailureHandler(
            CoroutineExceptionHandler,
            jsVM,
            funName,
            data,
            cbWrapper
        )

        jsVM.scope.launch(AndroidApplication.JS + exceptionHandler) {


            val array = V8Array(AndroidApplication.jsRuntime)
            val key = JsCallback.random.nextInt()
            // The callback is registered before the function runs, under the key sent as the last
            // JS argument. Resolve and reject are released after cbWrapper returns, so cbWrapper
            // must not keep them.
            JsCallback.callbackRegistry.put(key, { resolve: Any?, reject: Any?, _: Any? ->
                if (reject != null) {
                    // A reject is reduced to the text of its "error" field and sent on as a
                    // Left.
                    val error = (reject as V8Object).get("error")
                    cbWrapper(Either.Left(ErrorResponse(ErrorResponseType.unexpected, error.toString())))
                } else {
                    cbWrapper(resolve)
                }
                (resolve as? V8Object)?.release()
                (reject as? V8Object)?.release()
            })

            if (data != null) {
                array.push(data)
                Log.v("${jsVM.modelClazzName} IN MODEL is :", data.toString())
            }
            args?.forEach { x -> array.push(x) }

            // Arguments go in the order data, args, key. For example, data "x", args [1, 2] and
            // key 42 give ["x", 1, 2, "repeat#42"] when repeatable, and "42" as the last item
            // otherwise.
            array.push(if (repeatable) "repeat#$key" else key.toString())


            jsVM.jsPage.executeVoidFunction(
                funName, array
            )
            array.release()
        }
    }

}
