/*
 * Receives the JS bridge's completion callback and turns it into an Either for cb. A non-null
 * ErrorResponse reaches cb as Left. Otherwise the JSON in s is deserialized to outModelClazz,
 * combined with ss into an AsyncResponse, and delivered as Right. Both deliveries are launched on
 * the main dispatcher in the view model's scope.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse
import java.lang.reflect.Type

class ExecuteAsyncAErrorHandler(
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
        // If both response and s are null, s!! throws. That failure, like a deserialization
        // failure, is caught and only logged, so cb is not called.
        try {
            val asyncResponse = AsyncResponse(viewModel.deSerOutModel<Any>(s!!, outModelClazz), ss)
            viewModel.scope.launch(Dispatchers.Main) {
                executeAsyncASuccessHandler(cb, asyncResponse)
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: $funName err: ${e.toString()}")
        }
    }
}
