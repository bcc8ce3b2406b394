/*
 * Calls a named JavaScript function in the session's V8 page and turns its asynchronous reply into
 * a typed PartyDance result. invoke launches on the JS dispatcher, registers a reply callback
 * under a random id and passes that id to JS as the last argument. The reply either reports an
 * error or parses the JSON out model, and both are reported on the main dispatcher.
 */
package com.cyveren.app.Views.Commons

import android.util.Log

import com.eclipsesource.v8.V8Array
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.PartyDance
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity

import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


internal class MarkPartyDanceAction : () -> Unit {

    private val funName:String
    private val data:Any?
    private val args:Array<Any?>?
    private val repeatable:Boolean
    /**
     * Final receiver of the outcome; in the code here it is passed on only wrapped inside handler.
     */
    private val cb: ((Either<ErrorResponse, AsyncResponse<PartyDance>>) -> Unit)?
    private val activity: BaseActivity<*>
    private val isErrorFullPage:Boolean

    constructor(
        activity: BaseActivity<*>,
        funName:String,
        data:Any?,
        args:Array<Any?>?,
        repeatable:Boolean,
        cb: ((Either<ErrorResponse, AsyncResponse<PartyDance>>) -> Unit)?,
        isErrorFullPage:Boolean
    ){
        this.activity = activity

        this.funName = funName
        this.data = data
        this.args = args
        this.repeatable = repeatable
        this.cb = cb
        this.isErrorFullPage = isErrorFullPage
    }


    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        // Callers such as ItemClickDialogListener clear canShowDefaultSpinner to skip this
        // progress bar.
        if (activity!!.canShowDefaultSpinner)
        {
            activity!!.globalProgressBar.showProgress()
        }
        val sessionVm: JSViewModel<String> = com.cyveren.app.AndroidApplication.sessionVm!! as JSViewModel<String>

        // Wraps cb so each outcome passes through activity.handleAsyncResponse together with
        // isErrorFullPage.
        val handler =  { res: Either<ErrorResponse, AsyncResponse<PartyDance>> ->
            activity!!.handleAsyncResponse( isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }

        // Primitive-like models are passed to JS as they are, anything else is serialized to JSON
        val inModelClazz: KClass<*> = Int::class
        // inModelClazz is fixed to Int::class, so data goes to JS unchanged; for example an item
        // id of 17 is pushed as the number 17.
        val inModelJson:Any? = if (inModelClazz == Int::class || inModelClazz == Number::class || inModelClazz == String::class
                || inModelClazz == CharSequence::class || inModelClazz == Char::class) {
            data
        } else {
            JsonBuilder.instance.adapter<Any>(Integer::class.java).toJson(data!!)
        }
        val cbAny = handler as (Either<ErrorResponse, Any>) -> Unit

        val exceptionHandler = PartyDanceExceptionHandler(sessionVm, funName, inModelJson, cbAny);
        // The call as its reply handlers see it.
        val scope = AsyncCallScope(AsyncCallScope.Call(sessionVm, funName, inModelJson, handler as (Either<ErrorResponse, AsyncResponse<*>>) -> Unit, cbAny))
        // Runs on the JS dispatcher; a throwable escaping this block is passed to
        // PartyDanceExceptionHandler.
        sessionVm.scope.launch(com.cyveren.app.AndroidApplication.JS.plus(exceptionHandler)) {
            val v8Array: V8Array = V8Array(com.cyveren.app.AndroidApplication.jsRuntime)
            // Ties this call to its reply: respCb is registered under this number, and the same
            // number is sent to JS as the last argument.
            val idNum = com.cyveren.app.JavaScriptBridge.JsCallback.random.nextInt()


            // Built here but called later with the JS reply; both outcomes move to
            // Dispatchers.Main before reaching scope's report functions.
            val respCb: (ErrorResponse?, String?, Array<String>?) -> Unit = { err, outModelJson, redirectUrlArr ->
                if (err != null) {
                    sessionVm.scope.launch(Dispatchers.Main) {
                        reportError(scope, err)
                    }
                } else {
                    try{
                        val typedOutModel: PartyDance = JsonBuilder.instance.adapter(PartyDance::class.java).fromJson(outModelJson!!)!!

                        Log.v((sessionVm.modelClazzName)+ " OUT MODEL is :", outModelJson.toString());
                        val response = AsyncResponse<PartyDance>(typedOutModel, redirectUrlArr)
                        val exceptionHandlerForResponse = OutModelExceptionHandler(scope, outModelJson)
                        sessionVm.scope.launch(Dispatchers.Main + exceptionHandlerForResponse) {
                            reportResponse(scope, response)
                        }
                    }catch(e:Exception){
                        // A null or unparsable out model is only logged here, so neither
                        // reportResponse nor reportError runs for this reply and cb is not called.
                        Log.e("Exception","ExecuteAsync of fn: $funName err: $e")

                    }

                }
            }

            com.cyveren.app.JavaScriptBridge.JsCallback.callbackRegistry.put(idNum, respCb)



            // The JS function receives the in model first, then args in order, then the id string.
            if (inModelJson != null)
            {
                v8Array.push(inModelJson!!)
                 Log.v(sessionVm.modelClazzName+ " IN MODEL is :", inModelJson.toString());
            }
            if (args != null)
            {
                for (v8 in args)
                {
                    v8Array.push(v8);
                }
            }
            // For idNum 42 this gives "repeat#42" when repeatable and "42" otherwise.
            val idNumStr = if (repeatable) "repeat#" + idNum else "" + idNum

            v8Array.push(idNumStr)

            try {
                sessionVm.jsPage.executeVoidFunction(funName, v8Array)
            } finally {
                v8Array.release()
            }
        }
    }


}
