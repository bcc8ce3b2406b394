/*
 * Runs a named JavaScript function asynchronously and returns its Match result to Kotlin. Invoking
 * the action may show the spinner, then launches on the JS dispatcher, registers a callback under
 * a random id, packs the input model, the extra args and that id into a V8Array, and calls the
 * function. When JavaScript answers, the callback either forwards the ErrorResponse or parses the
 * output into a Match wrapped in AsyncResponse, and posts the result on the main dispatcher.
 * Results reach cb through the activity's handleAsyncResponse, and failures at each stage go to
 * handleAsyncException.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.primitiveCast
import com.cyveren.app.primitiveCheck
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Match
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import java.lang.reflect.Type
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * As a () -> Unit it can be stored and called again, and each call draws a fresh callback id.
 */
class ExecuteAsyncSnackbarAction (
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any? = null,
    private val args: Array<Any?>? = null,
    private val repeatable: Boolean,
    private val cb: (Either<ErrorResponse, AsyncResponse<Match> >) -> Unit,
    private val isErrorFullPage: Boolean = true): () -> Unit {

    override operator fun  invoke() {
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }

        val jsVM = activity.vm.jsVM
        // Every result, success or error, goes through handleAsyncResponse with the chosen error
        // display mode before reaching cb. The casts widen the types to fit that method and the
        // exception handlers.
        val responseHandler: (Either<ErrorResponse, AsyncResponse<Match> >) -> Unit = {
                activity.handleAsyncResponse(isErrorFullPage, it, cb as (Either<ErrorResponse, Any>) -> Unit)
        }

        // primitive input models are passed to JS as they are, others as JSON
        val inModelJson: Any? = if (String::class.primitiveCheck()) data
        else JsonBuilder.instance.adapter<Any>(String::class.java as Type).toJson(data!!)

        val cbAny = responseHandler as (Any) -> Unit

        // Exceptions thrown while building the arguments or calling into JavaScript are reported
        // under "executeAsync-2" by DeletMatchExceptionHandler.
        jsVM.scope.launch(AndroidApplication.JS + DeletMatchExceptionHandler(CoroutineExceptionHandler, jsVM, funName, inModelJson, cbAny) ) {
            val inModel: V8Array = V8Array(AndroidApplication.jsRuntime);
            val nextCallbackId = JsCallback.random.nextInt();


            val errorCallback = object : (ErrorResponse?, String?, Array<String>?) -> Unit
            {

                //callback is looked up by its id in the JsCallback registry when JS answers
                override operator fun invoke(error: ErrorResponse?, outModelJson: String?, args: Array<String>?) {
                    if (error != null) {
                        // Errors are delivered on the main dispatcher, like successes, so
                        // handleAsyncResponse runs on the UI thread.
                        jsVM.scope.launch(Dispatchers.Main) {
                            DeletMatchErrorRunner(responseHandler, error).invokeSuspend()
                        }
                    }
                    else
                    {
                        try{

                            // A null or unparsable outModelJson throws here. The catch below logs
                            // it and reports it under "executeAsync-1", so cb still gets an answer.
                            val outModel = if (Match::class.primitiveCheck()) {
                                // Match counts as primitive only if primitiveCheck says so, in
                                // which case the raw string is cast instead of parsed as JSON.
                                outModelJson!!.primitiveCast<Match>()
                            } else {

                                val jsonAdapter = JsonBuilder.instance.adapter<Match>(Match::class.java)
                                jsonAdapter.fromJson(outModelJson!!)!!
                            }
                            Log.v(jsVM.modelClazzName + " OUT MODEL is :" , outModelJson.toString())
                            val response = AsyncResponse(outModel, args)
                            // This handler catches failures thrown while delivering the result on
                            // the main dispatcher. The try/catch around it cannot, because that
                            // work runs later in another coroutine.
                            class ExecuteAsyncExceptionHandler(key: CoroutineContext.Key<*>) :
                                AbstractCoroutineContextElement(key),
                                CoroutineExceptionHandler {
                                override fun handleException(
                                    context: CoroutineContext,
                                    exception: Throwable
                                ) {
                                    jsVM.handleAsyncException("executeAsync-1",funName,inModelJson.toString(), outModelJson, exception, cbAny)
                                }
                            }

                            jsVM.scope.launch(Dispatchers.Main + ExecuteAsyncExceptionHandler(CoroutineExceptionHandler)){
                                responseHandler(Either.Right(response))
                            }
                        }
                        catch(exe:Exception)
                        {
                            Log.e("Exception", "ExecuteAsync of fn: " + funName + " err: "+ exe.toString())
                            jsVM.handleAsyncException("executeAsync-1",funName,inModelJson.toString(), outModelJson, exe, cbAny)
                        }

                    }

                }

            }

            // The callback is registered before executeVoidFunction, so the id is already in the
            // registry by the time JavaScript can reply with it.
            JsCallback.callbackRegistry.put(nextCallbackId, errorCallback)

            // A null input model is skipped, which leaves the extra args and the id as the only
            // entries.
            if (inModelJson != null) {
                inModel.push(inModelJson);
                Log.v(jsVM.modelClazzName + " IN MODEL is :" , inModelJson.toString())
            }
            if(args != null) {
                for (itr in args) {
                    inModel.push(itr);
                }
            }

            // the callback id goes last so JS can answer through the registry
            if (repeatable == true) {
                // With id 42, a repeatable call sends "repeat#42" and any other call sends "42".
                inModel.push("repeat#" + nextCallbackId)
            } else {
                inModel.push(nextCallbackId.toString());
            }

            try {
                jsVM.jsPage.executeVoidFunction(funName, inModel)
            } finally {
                // The finally block frees the native V8 array even when the JavaScript call
                // throws.
                inModel.release()
            }

        }

    }
}
