package com.cyveren.app.Views.Commons

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Called once per JS reply. It posts Left for an error or Right for parsed output, and passes a
 * parsing failure to handleAsyncException.
 */
internal class ExecuteAsyncErrorHandler(private val model: JSViewModel<*>,
                                        private val funName: String,
                                        private val modelCb: (Either<ErrorResponse, AsyncResponse<StoryShareInfo>>) -> Unit) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {

    override operator fun invoke(err: ErrorResponse?, out: String?, exceptions: Array<String>?) {
        if (err != null) {
            this.model.scope.launch(Dispatchers.Main) { modelCb(Either.Left(err)) }
        } else try {
            // A null out or a null parse result throws here, and the catch below logs it and passes
            // it to handleAsyncException.
            val outModel = JsonBuilder.instance.adapter(StoryShareInfo::class.java).fromJson(out!!)!!
            Log.v(model.modelClazzName + " OUT MODEL is :", out.toString())
            val asyncResp = AsyncResponse(outModel, exceptions)
            // the coroutine runs using the Main (UI) dispatcher
            model.scope.launch(Dispatchers.Main + ExecuteAsyncExceptionHandler(CoroutineExceptionHandler, model, funName, null, out, modelCb as (Any?) -> Unit)) {
                modelCb(Either.Right(asyncResp))
            }
        } catch (e: Exception) {
            Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
            model.handleAsyncException("executeAsync-1", funName, null, out, e, modelCb)
        }
    }
}
