/*
 * Runs a player search for the invite screen through a JavaScript engine and hands the result to a
 * callback on the main thread. run first shows the invite-to-app panel and the local progress bar.
 * It then launches on the engine's scope with the JS context. There it registers a Kotlin callback
 * under a random integer key and calls the page's searchResults function with the search text and
 * that key. When the callback fires, it parses the JSON list into SeriesInvitePlayerInfo objects
 * and delivers Either.Left or Either.Right on Dispatchers.Main. Exceptions are routed to the
 * engine's handleAsyncException.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.SeriesInvitePlayerInfo
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class InvitePlayersCoroutine (private val owner: AdminInvitePlayersActivity, private val newText: String,
        private val onResult: (Either<ErrorResponse, AsyncResponse<List<SeriesInvitePlayerInfo>>>) -> Unit) {

     fun run() {
        val progressBar = owner.findViewById<FrameLayout>(R.id.progress_bar)

        val inviteToApp: ConstraintLayout = owner. findViewById<ConstraintLayout>(R.id.invite_player_to_app)

        // The invite-to-app panel and the local progress bar both show before the search starts.
        inviteToApp.setVisibility(View.VISIBLE)
        // Because this flag is set to false here, the global spinner check further down never
        // shows the spinner, and only the local progress bar is visible.
        owner.canShowDefaultSpinner = false

        progressBar.setVisibility(View.VISIBLE)

        // Shadows the constructor property with its BaseActivity type, so the rest of run reaches
        // the vm and the spinner through the base class.
        val owner: BaseActivity<*> = owner

        var inModelJson: String? = newText

         if (owner.canShowDefaultSpinner) owner.globalProgressBar.showProgress();

        val engineMVVM = owner.vm;

        val jsVM = engineMVVM.jsVM

        val callback = onResult

        // plain values are passed to JS as they are, anything else as JSON
        val inClass: KClass<*> = String::class
        // inClass is always String here, so this branch is skipped and the raw search text is
        // pushed without JSON quoting.
        if (!(inClass == Int::class || inClass == Number::class || inClass == String::class || inClass == CharSequence::class || inClass == Char::class)) {
           val adapter = JsonBuilder.instance.adapter<String>(String::class.java)
            inModelJson = adapter.toJson(inModelJson!!)
        }

        val cbAny = callback

        // Handles failures thrown in the launched block, including the JS call itself, and reports
        // them under "executeAsyncList" with the input and no result string.
        val superVisorCoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                jsVM.handleAsyncException("executeAsyncList", "searchResults", inModelJson.toString(), null, exception, cbAny)
            }
        }

        jsVM.scope.launch(AndroidApplication.JS + superVisorCoroutineExceptionHandler) {

            val jsRuntime = AndroidApplication.jsRuntime

            // Arguments go in this order: the search text when present, then the callback key. The
            // finally block releases the array whatever the call does.
            val args = V8Array(jsRuntime)

            if (inModelJson != null) {

                args.push(inModelJson)
                val res : String = inModelJson.toString()
                Log.v("IN MODEL is :", res)

            }

            // invoked by the JS side with either an error or the result list as JSON
            val jsCallback: (ErrorResponse?, String?, Array<String>?) -> Unit = { error, str, responseArgs ->
                if (error != null) {
                    // Errors reach the main thread as Either.Left, and the result string is never
                    // parsed.
                    jsVM.scope.launch(Dispatchers.Main) {
                        callback(Either.Left(error))
                    }

                }
                else
                {
                    val type = Types.newParameterizedType(kotlin.collections.List::class.java, SeriesInvitePlayerInfo::class.java)
                    val listAdapter: JsonAdapter<List<SeriesInvitePlayerInfo>> = JsonBuilder.instance.adapter(type)
                    // Throws if str is null or if the JSON parses to null.
                    val res = listAdapter.fromJson(str!!)!!
                    val response = AsyncResponse(res, responseArgs)

                    val resultExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            // Tagged "executeAsyncList-1" and given the raw JSON, so a failure
                            // inside the UI callback can be told apart from a failure of the JS
                            // call.
                            jsVM.handleAsyncException("executeAsyncList-1", "searchResults", inModelJson.toString(), str, exception, cbAny)
                        }
                    }

                    jsVM.scope.launch(Dispatchers.Main + resultExceptionHandler) {
                        callback(Either.Right(response))
                    }
                }
            }

            // Pushed as the last argument, this key lets searchResults refer to this request's
            // entry in the shared callback registry.
            val nextInt = JsCallback.random.nextInt()

            JsCallback.callbackRegistry.put(nextInt, jsCallback)
                args.push(nextInt.toString())
            try {
                // This call returns nothing, and the search result arrives only through the
                // registered callback.
                jsVM.jsPage.executeVoidFunction("searchResults", args)
            } finally {
                args.release()
            }
        }
      }

}
