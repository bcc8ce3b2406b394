/*
 * Runs a named JavaScript function on the session page and hands its result to a callback as an
 * Either. invoke shows the spinner when allowed and encodes the input. Then, on the JS dispatcher,
 * it registers a reply handler under a random id, pushes the input, the extra args and the id tag,
 * and calls the function. A successful reply is parsed as StoryShareInfo and passed through
 * activity.handleAsyncResponse on the main dispatcher.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each invoke starts a separate call with its own random id and registry entry.
 */
class SessionRetryAction (
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Any?) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if (activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        // Throws if no session view model has been set on the application.
        val sessionVm = AndroidApplication.sessionVm!!
        val callback = { res: Either<ErrorResponse, AsyncResponse<StoryShareInfo>> ->
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        // The session model is a String, so primitive input is passed to JavaScript without JSON encoding
        val modelClazz = String::class
        // Any other model class would be JSON-encoded through its adapter, which requires data to
        // be non-null.
        val inModelJson: Any? = if (modelClazz == Int::class || modelClazz == Number::class || modelClazz == String::class || modelClazz == CharSequence::class || modelClazz == Char::class) data else JsonBuilder.instance.adapter<Any>(modelClazz.java).toJson(data!!)
        val handler = ExecuteAsyncExceptionHandler(sessionVm, funName, inModelJson, callback)
        sessionVm.scope.launch(AndroidApplication.JS + handler) {
            val params = V8Array(AndroidApplication.jsRuntime)
            // This id ties the registry entry to the tag pushed as the last parameter below.
            val id = JsCallback.random.nextInt()
            // Invoked by the JavaScript side once the function identified by this id has finished
            JsCallback.callbackRegistry.put(id, f@{ error: ErrorResponse?, outModelJson: String?, params: Array<String>? ->
                if (error != null) {
                    // Errors skip parsing and reach the callback as Left on the main dispatcher.
                    sessionVm.scope.launch(Dispatchers.Main) { callback(Either.Left(error)) }
                    return@f Unit
                }
                try {
                    val response: StoryShareInfo = JsonBuilder.instance.adapter(StoryShareInfo::class.java).fromJson(outModelJson!!)!!
                    Log.v("${sessionVm.modelClazzName} OUT MODEL is :", "${outModelJson}")
                    // The string params returned with the reply are carried alongside the parsed
                    // model.
                    val data: AsyncResponse<StoryShareInfo> = AsyncResponse<StoryShareInfo>(response, params)
                    // A throw inside the callback is caught here and passed to
                    // handleAsyncException tagged executeAsync-1.
                    sessionVm.scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                        sessionVm.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), outModelJson, exception, callback)
                    }) {
                        callback(Either.Right(data))
                    }
                } catch (ex: Exception) {
                    // A missing or unparseable output model is logged and routed to
                    // handleAsyncException.
                    Log.e("Exception", "ExecuteAsync of fn: $funName err: $ex")
                    sessionVm.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), outModelJson, ex, callback)
                }
            })
            // A null input is not pushed, so the args then start at the first parameter.
            if (inModelJson != null) {
                params.push(inModelJson)
                Log.v("${sessionVm.modelClazzName} IN MODEL is :", "${inModelJson}")
            }
            if (args != null) for (arg in args)
                params.push(arg)
            // For id 42 the last parameter is "repeat#42" when repeatable, otherwise "42".
            params.push(if(repeatable) "repeat#$id" else "$id")
            // This call comes after registration, so the handler is already present when the
            // function replies.
            sessionVm.jsPage.executeVoidFunction(funName, params)
        }
    }
}
