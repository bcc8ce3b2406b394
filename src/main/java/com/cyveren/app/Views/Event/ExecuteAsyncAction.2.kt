/*
 * Wraps one call into a named JavaScript function as a no-argument action that, when invoked,
 * shows the activity spinner if allowed and then runs on the JS view model's scope. It registers a
 * Kotlin callback in JsCallback.callbackRegistry under a random id and passes that id to the
 * JavaScript function as its last argument. When the callback receives an error, it delivers
 * Either.Left on the main dispatcher. Otherwise it parses the output JSON into a DisplayPicture
 * and delivers Either.Right. Every result passes through activity.handleAsyncResponse, and
 * failures go to jsVM.handleAsyncException.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ExecuteAsyncAction(
    val activity: BaseActivity<*>,
    val funName: String,
    val data: String?,
    val args: Array<Any>?,
    val repeatable: Boolean,
    val cb: ((Either<ErrorResponse, AsyncResponse<DisplayPicture>>) -> Unit)?,
    val isErrorFullPage: Boolean
) : () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM

        // Sends each outcome to handleAsyncResponse together with isErrorFullPage; the cast widens
        // cb so that it can accept Either<ErrorResponse, Any>.
        val callback: (Either<ErrorResponse, AsyncResponse<DisplayPicture>>) -> Unit = { res: Either<ErrorResponse, AsyncResponse<DisplayPicture>> ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as ((Either<ErrorResponse, Any>) -> Unit)?)
        }

        // Primitive-like input is passed as it is, anything else is serialized to JSON
        val inClazz: KClass<*> = String::class
        // Because inClazz is String::class, data passes through unchanged, and a null data stays
        // null.
        val inModelJson: Any? = if (inClazz == Int::class || inClazz == Number::class || inClazz == String::class
                || inClazz == CharSequence::class || inClazz == Char::class) {
            data
        } else {
            JsonBuilder.instance.a(String::class.java).toJson(data!!)
        }

        // Catches anything thrown in the outer launch, such as while building the array or running
        // the JavaScript function. It reports it as "executeAsync-2" with no output JSON.
        val handler: CoroutineExceptionHandler= ExecuteAsyncExceptionHandler(
            CoroutineExceptionHandler.d,
            jsVM,
            funName,
            inModelJson,
            callback,
        )


        jsVM.scope.launch(AndroidApplication.JS + handler) {
            val v8Array = V8Array(AndroidApplication.jsRuntime)

            // Registered callback taking an error, the output JSON and asset names; an error skips
            // parsing entirely.
            val o = cb@{ err: ErrorResponse?, outModelJson: String?, assetNames: Array<String>? ->
                if(err != null) {
                    // Errors are delivered on the main dispatcher so that handleAsyncResponse runs
                    // there.
                    jsVM.scope.launch (Dispatchers.Main) {

                        callback(Either.Left(err))
                    }

                } else  {

                    try {

                        // Primitive output is parsed from the string, anything else is read as JSON
                        val outClazz: KClass<*> = DisplayPicture::class
                        // Since outClazz is DisplayPicture, which matches none of the listed
                        // classes, the output is read with the JSON adapter below.
                        val outModel: DisplayPicture = if (outClazz == Int::class || outClazz == Number::class || outClazz == String::class
                                || outClazz == CharSequence::class || outClazz == Char::class) {
                            val json = outModelJson!!
                            val parsed: Any? = when (outClazz) {
                                Int::class -> json.toInt()
                                Float::class -> json.toFloat()
                                Double::class -> json.toDouble()
                                Boolean::class -> json.toBoolean()
                                String::class -> json
                                else -> throw Throwable("Class $outClazz not registered as primitive type")
                            }
                            parsed as DisplayPicture
                        } else {
                            // A null output JSON throws here, or the adapter may return null;
                            // either failure is caught below and reported as "executeAsync-1".
                            val json = outModelJson!!
                            JsonBuilder.instance.a(DisplayPicture::class.java).fromJson(json)!!
                        }

                            Log.v( "${jsVM.modelClazzName} OUT MODEL is :", outModelJson.toString())

                            val res= AsyncResponse(
                                t = outModel,
                                assetNames = assetNames)

                        // Covers failures that occur later, inside the main-dispatcher delivery,
                        // such as ones thrown by handleAsyncResponse or cb. These are reported
                        // with the output JSON included.
                        val handler: CoroutineExceptionHandler= kotlinx.coroutines.CoroutineExceptionHandler { _, exception ->
                            jsVM.handleAsyncException(
                                "executeAsync-1",
                                funName,
                                inModelJson.toString(),
                                outModelJson,
                                exception,
                                callback as (Either<ErrorResponse?, AsyncResponse<Object?>?>) -> Unit,
                            )
                        }

                            jsVM.scope.launch(Dispatchers.Main + handler) {

                                callback(Either.Right(res))
                            }

                    } catch (exception: Exception) {
                        // Parsing failures are logged and then routed to the same exception path,
                        // so the caller still receives a result through the callback.
                        Log.e("Exception", "ExecuteAsync of fn: $funName err: $exception")
                        jsVM.handleAsyncException(
                            "executeAsync-1",
                            funName,
                            inModelJson.toString(),
                            outModelJson,
                            exception,
                            callback as (Either<ErrorResponse?, AsyncResponse<Object?>?>) -> Unit,
                        )
                    }
                }
            }

            // The id is the key under which JavaScript-side results are matched back to the
            // callback o.
            val callbackGeneratedId = JsCallback.random.nextInt()

            JsCallback.callbackRegistry.put(callbackGeneratedId, o)

            // A null input is omitted, so the extra args shift forward. For example, data "abc",
            // args [1], repeatable true and id 42 give ["abc", 1, "repeat#42"].
            if(inModelJson != null) {
                v8Array.push(inModelJson)
                Log.v( "${jsVM.modelClazzName} IN MODEL is :", inModelJson.toString())

            }
            args?.forEach {
                v8Array.push(it)
            }
            // The callback id is always the last argument; the "repeat#" prefix marks repeatable
            // calls.
            v8Array.push(if(repeatable) "repeat#$callbackGeneratedId" else callbackGeneratedId.toString())
            jsVM.jsPage.executeVoidFunction(funName, v8Array)
        }
    }
}
