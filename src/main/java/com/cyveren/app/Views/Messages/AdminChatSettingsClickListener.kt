/*
 * Pushes the admin-only posting flag to the JavaScript layer when the dialog is clicked. The flag
 * becomes a JSON ChatSettings argument to the V8 function updateChatSettings. That function is
 * called on the JS dispatcher together with the id of a callback registered in
 * JsCallback.callbackRegistry. The callback wraps the reply in an Either, switches to the main
 * thread and passes it through activity.handleAsyncResponse, whose callback copies the flag into
 * the activity model.
 */
package com.cyveren.app.Views.Messages

import android.content.DialogInterface
import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AdminChatSettingsClickListener(
        private val activity: EventChatActivity,
        private val onlyAdmins: Ref.BooleanRef) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Reads the shared flag at click time, so later changes to the ref do not affect this
        // request.
        val settings = ChatSettings(onlyAdmins.element)
        // The result argument is ignored, so whatever handleAsyncResponse passes in, the model's
        // sendMsgAdminOnly is set to the flag's current value.
        val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = {
            _ -> activity.model.info.sendMsgAdminOnly = onlyAdmins.element
        }
        val funName = "updateChatSettings"
        val data = settings as Any?
        val args = null as Array<Any?>?
        val repeatable = false
        val isErrorFullPage = false
        activity.apply {
            // The global spinner is shown only when the activity allows it.
            if (canShowDefaultSpinner)
                globalProgressBar.showProgress()
        }
        val jsVM = activity.vm.jsVM
        val res = fun(maybeAsyncResponse: Either<ErrorResponse, AsyncResponse<String>>) {
            activity.handleAsyncResponse(isErrorFullPage, maybeAsyncResponse, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        // ChatSettings matches none of the listed types, so the settings are always serialized to
        // a JSON string with JsonBuilder.
        val inModelJson = if (ChatSettings::class == Int::class || ChatSettings::class == Number::class
                || ChatSettings::class == String::class || ChatSettings::class == CharSequence::class
                || ChatSettings::class == Char::class)
            data
        else
            JsonBuilder.instance.adapter(ChatSettings::class.java).toJson(data as ChatSettings)
        // Placed in the launch context, so an uncaught exception inside the JS block goes to this
        // handler along with the function name and input.
        val updateExceptionHandler = AdminSettingsErrorHandler(CoroutineExceptionHandler.Key, jsVM, funName, inModelJson, res as (Any) -> Unit)
        jsVM.scope.launch(AndroidApplication.JS + updateExceptionHandler) {
            val array = V8Array(AndroidApplication.jsRuntime)
            val callback: (ErrorResponse?, String?, Array<String>?) -> Unit = { response, body, cookies ->
                if (response != null) {
                    // Errors are logged and delivered as Either.Left on the main thread.
                    jsVM.scope.launch(Dispatchers.Main) {
                        Log.e(jsVM.modelClazzName + " OUT MODEL ERROR is:", response.toString())
                        res?.invoke(Either.Left(response))
                    }
                } else {
                    try {
                        // String::class equals itself, so the raw body is used as the data without
                        // JSON parsing.
                        val maybeData: String = if (String::class == Int::class || String::class == Number::class
                                || String::class == String::class || String::class == CharSequence::class
                                || String::class == Char::class)
                            // A null body throws here; the catch logs it and hands it to
                            // handleAsyncException.
                            body!!
                        else {
                            JsonBuilder.instance.adapter(String::class.java).fromJson(body!!)!!
                        }
                        Log.v(jsVM.modelClazzName + " OUT MODEL is :", body!!.toString())
                        val maybeAsyncResponse = AsyncResponse<String>(maybeData, cookies)
                        val responseExceptionHandler = AdminChatSendErrorHandler(CoroutineExceptionHandler.Key, jsVM, funName, inModelJson, res as (Any) -> Unit, body)
                        // Success is delivered as Either.Right on the main thread, under a handler
                        // that also receives the raw body.
                        jsVM.scope.launch(Dispatchers.Main + responseExceptionHandler) {
                            res?.invoke(Either.Right(maybeAsyncResponse))
                        }
                    } catch (e: Exception) {
                        Log.e("Exception", "ExecuteAsync of fn: " + funName + " err: " + e)
                        jsVM.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), body, e, res as (Any) -> Unit)
                    }
                }
            }
            // The callback is stored under a random integer id, the same id that is sent to JS
            // below.
            val callbackId = JsCallback.random.nextInt()
            JsCallback.callbackRegistry.put(callbackId, callback)
            if (inModelJson != null) {
                // Arguments go in order: the JSON input first, then any args (none here), then the
                // callback id.
                array.push(inModelJson)
                Log.v(jsVM.modelClazzName + " IN MODEL is :", inModelJson.toString())
            }
            if (args != null) {
                for (arg in args) {
                    array.push(arg)
                }
            }
            // The callback id is passed to the JS function as its last argument
            array.push(if (repeatable) "repeat#$callbackId" else callbackId.toString())
            jsVM.jsPage.executeVoidFunction(funName, array)
        }
    }
}
