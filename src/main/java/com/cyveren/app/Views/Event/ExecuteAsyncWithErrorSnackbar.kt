/*
 * Calls a named JavaScript function on the activity's V8 page and delivers its asynchronous reply
 * to the activity on the main thread. invoke optionally shows the spinner, registers a reply
 * callback in JsCallback.callbackRegistry under a random id, then, on the JS dispatcher, pushes
 * the input model, any extra args and that id into a V8Array and calls the function. The
 * registered callback turns an error or a JSON string into an Either for
 * activity.handleAsyncResponse. Exceptions along the way go to jsVM.handleAsyncException, tagged
 * "executeAsync-1" or "executeAsync-2".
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
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * Being a () -> Unit, an instance runs simply by being called; all inputs are fixed at
 * construction.
 */
class ExecuteAsyncWithErrorSnackbar(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: Any?,
    val args: Array<out Any?>?,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, AsyncResponse<String>>) -> Unit)?,
    val isErrorFullPage:Boolean
) :
    () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner)
            activity.globalProgressBar.showProgress()
        val jsVM = activity.vm.jsVM

        // Every result, left or right, goes through handleAsyncResponse together with
        // isErrorFullPage and cb, so page-level error display and the caller's callback are
        // handled in one place.
        val resultCallback: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = { res ->
            @Suppress("UNCHECKED_CAST")
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }

        // Models of non-primitive types are serialized to JSON before being passed to JS
        val inClazz: KClass<*> = String::class
        // inClazz is fixed to String, so the condition is false and inModel is data itself,
        // unconverted; a null data stays null and is then not pushed to JS.
        val inModel: Any? =
            if (!(inClazz == Int::class || inClazz == Number::class || inClazz == String::class
                        || inClazz == CharSequence::class || inClazz == Char::class)) {
                JsonBuilder.instance.adapter<Any>(String::class.java as Type).toJson(data!!)
            } else {
                data
            }


        // Catches exceptions thrown inside the launched block below; these are reported with no
        // json, since no reply exists yet.
        val callback = CoroutineExceptionHandler { _, exception ->
            jsVM.handleAsyncException(
                "executeAsync-2", funName, inModel.toString(),
                null, exception, resultCallback
            )
        }


        jsVM.scope.launch(
            AndroidApplication.JS + callback
        ) {

            // Created before any push and released in the finally at the end, even if the JS call
            // throws.
            val jsa = V8Array(AndroidApplication.jsRuntime)

            // The id links the reply to the callback registered next; JS receives it as the last
            // argument.
            val fnId = JsCallback.random.nextInt()

            JsCallback.callbackRegistry.put(fnId, { error: ErrorResponse?, json: String?, ids: Array<String>? ->
                if (error != null) {
                    // Errors reach resultCallback on the main thread, like successful replies.
                    jsVM.scope.launch(Dispatchers.Main) {
                        resultCallback(Either.Left(error))
                    }
                } else {
                    try {
                        // Primitive results are parsed directly, anything else is read as JSON
                        val outClazz: KClass<*> = String::class
                        // outClazz is String, so outModel is json itself; a null json with no
                        // error throws here and is handed on by the catch below.
                        val outModel: String =
                            if (outClazz == Int::class || outClazz == Number::class || outClazz == String::class
                                || outClazz == CharSequence::class || outClazz == Char::class) {
                                when (outClazz) {
                                    Int::class -> Integer.parseInt(json!!)
                                    Float::class -> json!!.toFloat()
                                    Double::class -> json!!.toDouble()
                                    Boolean::class -> json!!.toBoolean()
                                    String::class -> json!!
                                    else -> throw Throwable("Class ${String::class} not registered as primitive type")
                                } as String
                            } else {
                                JsonBuilder.instance.adapter<String>(String::class.java as Type).fromJson(json!!)!!
                            }
                        Log.v(
                            jsVM.modelClazzName + " OUT MODEL is :",
                            json.toString()
                        )
                        // The reply's ids travel alongside the result string.
                        val response = AsyncResponse(outModel, ids)
                        // The handler here covers exceptions thrown by resultCallback itself and
                        // reports them with the received json.
                        jsVM.scope.launch(
                            Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
                                jsVM.handleAsyncException(
                                    "executeAsync-1", funName, inModel.toString(),
                                    json, exception, resultCallback
                                )
                            }) {
                            resultCallback(Either.Right(response))
                        };
                    } catch (e: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $e");
                        // Exceptions raised before the main-thread launch, such as a null json,
                        // are reported directly on the thread that ran this callback.
                        jsVM.handleAsyncException(
                            "executeAsync-1", funName, inModel.toString(),
                            json, e, resultCallback
                        )
                    }
                }
            })

            inModel?.let { it ->
                jsa.push(it)
                Log.v(
                    jsVM.modelClazzName + " IN MODEL is :",
                    it.toString()
                )
            }
            //use when invoking js method which takes extra arguments
            args?.forEach { it ->
                jsa.push(it)
            }
            // Arguments end up ordered as inModel, args, then the id; with repeatable, an id of 42
            // is sent as "repeat#42", otherwise as "42".
            jsa.push(
                if (repeatable) "repeat#$fnId" else "$fnId"
            );
            try {
                // The call returns nothing; the result arrives only through the registry callback.
                jsVM.jsPage.executeVoidFunction(funName, jsa);
            } finally {
                jsa.release()
            }
        }

    }
}
