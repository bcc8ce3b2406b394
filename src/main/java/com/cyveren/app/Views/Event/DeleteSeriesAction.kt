/*
 * Runs a named JavaScript function on the activity's V8 view model asynchronously and hands its
 * outcome to the activity. invoke may show the spinner and builds one result callback that passes
 * every outcome to handleAsyncResponse. Then, in the view model's scope, it registers a JS
 * callback under a random id in JsCallback.callbackRegistry. It pushes the input model, the extra
 * args and the callback id as V8 arguments and calls the function. Results and JS errors return
 * through that callback and are delivered on Dispatchers.Main, while thrown exceptions go to
 * jsVM.handleAsyncException.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Holds one call: the activity whose view model runs the JS, the function name, the input model,
 * extra arguments, whether the id is marked repeatable, the result consumer, and whether errors
 * are shown full page.
 */
class DeleteSeriesAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: Function1<Either<ErrorResponse, AsyncResponse<String>>, Unit>?,
    private val isErrorFullPage: Boolean
) : Function0<Unit>  {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress()
        val jsVM = activity.vm.jsVM
        // Both the success and the error paths end here, and cb is cast to take Any so that the
        // activity's generic handler accepts it.
        val resultCallback = { res: Either<ErrorResponse, AsyncResponse<String>> ->
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        // Primitive-like models are passed to JS as they are, everything else as JSON
        val modelClass: KClass<*> = Int::class
        // With modelClass set to Int::class, the first branch applies and data reaches JS
        // unchanged.
        val inModelJson: Any? =
            if (modelClass == Int::class || modelClass == Number::class || modelClass == String::class
                || modelClass == CharSequence::class || modelClass == Char::class) data
            else JsonBuilder.instance.adapter<Any>(Int::class.javaObjectType).toJson(data!!)

        // Exceptions thrown while building the arguments or calling JS are reported with tag
        // executeAsync-2 and a null output.
        val handler = CoroutineExceptionHandler { _, exception ->
            jsVM.handleAsyncException("executeAsync-2", funName, "$inModelJson", null, exception, resultCallback)
        }
        jsVM.scope.launch(AndroidApplication.JS + handler) {
            val v8Args: V8Array = V8Array(AndroidApplication.jsRuntime)
            // JS later reaches this through the registry, and a non-null error wins over any
            // output.
            val jsCallback = { error: ErrorResponse?, outModelJson: String?, warnings: Array<String>? ->
                if (error != null) {
                    // Delivery to the activity is moved to the main thread on both paths.
                    jsVM.scope.launch(Dispatchers.Main) {
                        resultCallback(Either.Left(error))
                    }
                } else {
                    try {
                        // If JS reports neither an error nor output, this throws. The catch logs it
                        // and reports it through resultCallback.
                        val outModel: String = outModelJson!!
                        Log.v(jsVM.modelClazzName + " OUT MODEL is :", outModelJson.toString())
                        val res = AsyncResponse(outModel, warnings)
                        val handler = CoroutineExceptionHandler { _, exception ->
                            jsVM.handleAsyncException(
                                "executeAsync-1", funName, "$inModelJson", "${outModelJson}", exception, resultCallback
                            )
                        }
                        jsVM.scope.launch(Dispatchers.Main + handler){
                            resultCallback(Either.Right(res))
                        }
                    } catch (e: Exception) {
                        Log.e("Exception","ExecuteAsync of fn: "+ funName +" err: "+ e.toString())
                        jsVM.handleAsyncException(
                            "executeAsync-1", funName, "$inModelJson", "${outModelJson}", e, resultCallback
                        )
                    }
                }
            }
            // The id links this call to jsCallback, and JS receives it as the final argument.
            val callbackId = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(callbackId, jsCallback)
            // A null input model is left out, so JS then sees only args and the id.
            if (inModelJson != null) {
                v8Args.push(inModelJson)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", inModelJson.toString())
            }
            args?.forEach {
                v8Args.push(it)
            }
            // With id 42, a repeatable call sends "repeat#42" and any other call sends "42".
            v8Args.push(if (repeatable) "repeat#$callbackId" else "$callbackId")
            jsVM.jsPage.executeVoidFunction(funName, v8Args)
        }
    }
}
