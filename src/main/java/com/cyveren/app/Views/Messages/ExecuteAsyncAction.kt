/*
 * Runs a named JavaScript function in the V8 runtime and sends its asynchronous reply back through
 * the activity's response handling. invoke shows the spinner when allowed and prepares the input
 * value. It then stores a response callback under a random id and calls the JS function with the
 * input, any extra args and that id. An error reply reaches resultHandler as Left. A reply whose
 * JSON parses as TypingUpdate reaches resultHandler as Right on the main dispatcher. Failures
 * while launching go to RegisterForOnlineInHandler, and failures while delivering go to
 * RegisterForOnlineOutHandler.
 */
package com.cyveren.app.Views.Messages

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.TypingUpdate
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements () -> Unit, so an instance can be passed anywhere a plain function is expected and
 * runs its whole action when invoked.
 */
class ExecuteAsyncAction(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<TypingUpdate>>) -> Unit,
    private val isErrorFullPage: Boolean
) : () -> Unit {

    override fun invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM

        // Every outcome, success or error, passes through activity.handleAsyncResponse, which
        // receives isErrorFullPage and the caller's cb.
        val resultHandler: (Either<ErrorResponse, AsyncResponse<TypingUpdate>>) -> Unit =
            { res ->
                activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
            }

        // The in-model type is String, which is handed to JS without JSON serialization
        val inModelClass: KClass<*> = String::class
        // Because inModelClass is fixed to String::class, non-null data is passed through
        // unchanged and null stays null, which later means no input argument is pushed.
        val inModelJson: Any? = when {
            data == null -> null
            inModelClass == String::class
                    || inModelClass == Number::class
                    || inModelClass == Int::class
                    || inModelClass == Char::class
                    || inModelClass == CharSequence::class ->
                data
            else -> JsonBuilder.instance.adapter(String::class.java).toJson(data as String)
        }

        // This handler covers the coroutine that builds the arguments and calls JS, so a throw
        // there is reported with no response text.
        val exceptionHandler =
            RegisterForOnlineInHandler(
                CoroutineExceptionHandler.Key,
                jsVM,
                funName,
                inModelJson,
                resultHandler as (Any?) -> Unit
            )
        // The coroutine runs in jsVM.scope with the AndroidApplication.JS context plus the handler
        // above.
        jsVM.scope.launch(AndroidApplication.JS + exceptionHandler) {

            val jsArgs = V8Array(AndroidApplication.jsRuntime)
            val id = JsCallback.random.nextInt()
            val onJsResponse: (error: ErrorResponse?, jsResponse: String?, messages: Array<String>?) -> Unit =
                { error: ErrorResponse?, jsResponse: String?, messages: Array<String>? ->
                    when {
                        // An error reply is posted to Dispatchers.Main as Left without parsing any
                        // response.
                        error != null ->
                            jsVM.scope.launch(Dispatchers.Main) {
                                resultHandler(Either.Left(error))
                            }
                        else -> {
                            // A null response or JSON that does not parse is logged and handed to
                            // handleAsyncException.
                            try {
                                val strJson = jsResponse!!
                                val outModel = JsonBuilder.instance.adapter(TypingUpdate::class.java)
                                    .fromJson(strJson)!!

                                Log.v(
                                    "${jsVM.modelClazzName} OUT MODEL is :",
                                    strJson
                                )
                                // The messages array from JS travels alongside the parsed model
                                // and may be null.
                                val asyncResponse = AsyncResponse(outModel, messages)
                                // This handler keeps the raw response, so an exception thrown
                                // while resultHandler runs on the main dispatcher is reported
                                // together with what JS returned.
                                val outHandler =
                                    RegisterForOnlineOutHandler(
                                        CoroutineExceptionHandler.Key,
                                        jsVM,
                                        funName,
                                        inModelJson,
                                        strJson,
                                        resultHandler as (Any?) -> Unit
                                    )
                                jsVM.scope.launch(Dispatchers.Main + outHandler) {
                                    resultHandler(Either.Right(asyncResponse))
                                }
                            } catch (e: Exception) {
                                Log.e(
                                    "Exception",
                                    "ExecuteAsync of fn: $funName err: $e"
                                )
                                // This uses the same tag as RegisterForOnlineOutHandler, and
                                // jsResponse may be null here.
                                jsVM.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), jsResponse, e, resultHandler as (Any?) -> Unit)
                            }
                        }
                    }

                }
            // The callback is stored before the JS function is called, so its entry already exists
            // when JS receives the id.
            JsCallback.callbackRegistry.put(
                id,
                onJsResponse
            )
            // Argument order is input, then args, then id. For example, data "abc", args [1] and
            // id 42 with repeatable false give ["abc", 1, "42"], and null data gives [1, "42"].
            if (inModelJson != null) {
                jsArgs.push(inModelJson)
                Log.v("${jsVM.modelClazzName} IN MODEL is :", inModelJson.toString())
            }

            args?.forEach { jsArgs.push(it) }

            // The id is always the last argument and is passed as a string. With repeatable true
            // and id 42 it becomes "repeat#42".
            jsArgs.push(if (repeatable) "repeat#$id" else id.toString())

            // Any return value of the JS function is ignored, so results arrive only through the
            // stored callback.
            jsVM.jsPage.executeVoidFunction(funName, jsArgs)


        }
    }


}
