/*
 * Starts an asynchronous call of a named function on the activity's JS view model. It shows the
 * global spinner when the activity allows it, builds a callback that forwards results to
 * activity.handleAsyncResponse, and launches ExecuteAsyncInvoke on the view model's scope. Results
 * come back through the ExecuteAsyncCallback that the invoke step registers.
 */
package com.cyveren.app.Views.Messages

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.UpdateOneChatMessage
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

// Runs a JS view model function asynchronously and hands the result to the activity
class ExecuteAsyncBlock(
    private val activity: BaseActivity<*>,
    private val funName: String,
    private val data: Any?,
    private val args: Array<Any?>?,
    private val repeatable: Boolean,
    private val cb: ((Any?) -> Unit)?,
    private val isErrorFullPage: Boolean,
): () -> Unit {
    override fun invoke() {
        if(activity.canShowDefaultSpinner )
            activity.globalProgressBar.showProgress()
        val subModel = activity.vm.jsVM
        // The typed JS result, success or error, goes to handleAsyncResponse together with the
        // isErrorFullPage flag and the caller's cb.
        val asyncCallback = { res: Either<ErrorResponse, AsyncResponse<UpdateOneChatMessage>> ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit)
        }
        val inModelJson = if (String::class in setOf(
                Int::class,
                Number::class,
                String::class,
                CharSequence::class,
                Char::class
            )
        ) data else JsonBuilder.instance.adapter<Any>(String::class.java as Type).toJson(data!!)
        val cbAny = asyncCallback as (Either<ErrorResponse, Any>) -> Unit
        // This runs in the AndroidApplication.JS context. The outer handler gets the function
        // name, input and untyped callback, so a failure before any JS result is still passed to
        // the view model's handleAsyncException.
        subModel.scope.launch(
            AndroidApplication.JS + ExecuteAsyncOuterExceptionHandler(CoroutineExceptionHandler, subModel, funName, inModelJson, cbAny)
        ) {
            ExecuteAsyncInvoke(subModel, asyncCallback, funName, inModelJson, cbAny, args, repeatable).execute()
        }

    }
}
