/*
 * Starts an asynchronous call of a named JS function that answers with a NearBy model. It shows
 * the default spinner when allowed, prepares the input, then launches a NearByJsInvoker in the JS
 * view model's scope. Answers reach cb only through activity.handleAsyncResponse, which receives
 * the full-page error flag.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.NearBy
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.JsonAdapter
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class NearByExecuteAsync(val activity: BaseActivity<*>, val funName: String, val data: Any?, val args: Array<Any?>?, val repeatable: Boolean, val cb: (Either<ErrorResponse, AsyncResponse<NearBy>>) -> Unit, val isErrorFullPage: Boolean): () -> Unit{
    override fun invoke() {
        if(activity.canShowDefaultSpinner) activity.globalProgressBar.showProgress();
        val viewModel = activity.vm.jsVM;
        val that: (Either<ErrorResponse, AsyncResponse<NearBy>>) -> Unit = { res: Either<ErrorResponse, AsyncResponse<NearBy>> ->
            activity.handleAsyncResponse(isErrorFullPage, res, cb as (Either<ErrorResponse, Any>) -> Unit);
        };
        // Primitive-like input models are handed to JS as they are, others as JSON
        val inModelClass: KClass<*> = String::class
        // With inModelClass fixed to String::class, the first branch is taken and data is passed
        // on unchanged.
        val inModelJson: Any?;
        if (inModelClass == Int::class || inModelClass == Number::class || inModelClass == String::class
            || inModelClass == CharSequence::class || inModelClass == Char::class) inModelJson = data;
        else {
            val jsonAdapter: JsonAdapter<String> = JsonBuilder.instance.adapter(String::class.java as Type)
            inModelJson = jsonAdapter.toJson(data!! as String)
        }

        // The unchecked cast lets the same callback serve the generic error path, which expects
        // (Any?) -> Unit.
        val cbAny = that as (Any?) -> Unit
        // The tag "executeAsync-2" marks failures raised while invoking JS, unlike the
        // "executeAsync-1" used once the answer is processed.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), null, exception, cbAny)
        }
        val queryJSInvokerScope = NearByJsInvoker(
            viewModel,
            that,
            funName,
            inModelJson,
            cbAny,
            args,
            repeatable
        );
        // Combining AndroidApplication.JS with errorHandler routes any exception thrown by the
        // invoker to handleAsyncException instead of crashing the scope.
        viewModel.scope.launch(AndroidApplication.JS + errorHandler, block = queryJSInvokerScope)
    }
}
