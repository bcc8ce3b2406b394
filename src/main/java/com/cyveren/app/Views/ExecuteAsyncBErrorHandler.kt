/*
 * Receives the JS bridge's completion callback for an async call. An ErrorResponse reaches cb as
 * Left. Otherwise s is deserialized to outModelClazz, combined with ss, and passed to
 * executeAsyncBSuccessHandler as Right. Both are launched on the main dispatcher.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import java.lang.reflect.Type

class ExecuteAsyncBErrorHandler(
    private val viewModel: JSViewModel<*>,
    private val cb: (Any?) -> Unit,
    private val funName: String,
    private val outModelClazz: Type
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(response: ErrorResponse?, s: String?, ss: Array<String>?) {
        if (response != null) {
            viewModel.scope.launch(Dispatchers.Main) {
                cb(Either.Left(response))
            }
            return
        }
        // A null s or a deserialization failure is logged, then reported to handleAsyncException.
        // That report passes a null input model and the raw s, so cb still gets an outcome.
        try {
            val asyncResponse = AsyncResponse(viewModel.deSerOutModel<Any>(s!!, outModelClazz), ss)
            viewModel.scope.launch(Dispatchers.Main) {
                executeAsyncBSuccessHandler(cb, asyncResponse)
            }
        } catch (e: Exception) {
            android.util.Log.e("Exception", "ExecuteAsync of fn: $funName err: ${e.toString()}")
            // cb gets the unexpected-error Left, as no cbAny is held here.
            viewModel.handleAsyncException("executeAsync-1", funName, null, s, e, cb)
        }
    }
}
