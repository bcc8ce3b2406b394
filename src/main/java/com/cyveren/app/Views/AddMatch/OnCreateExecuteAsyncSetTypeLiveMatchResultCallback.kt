/*
 * Handles the reply of an async JS call whose result is a SetTypeLiveMatchView. An error is sent
 * to the call's cb as Either.Left on Main. Otherwise res is converted into the model, wrapped with
 * args in an AsyncResponse and delivered as Either.Right on Main. Failures during delivery are
 * reported as executeAsync-1, and conversion failures as executeAsync-2.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SetTypeLiveMatchView
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.primitiveCast
import com.cyveren.app.primitiveCheck
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnCreateExecuteAsyncSetTypeLiveMatchResultCallback(val execution: OnCreateExecuteAsyncSetTypeLiveMatchCall):(ErrorResponse?, String?, Array<out String>?) -> Unit{
    override fun invoke(
        errorResponse: ErrorResponse?,
        res: String?,
        args: Array<out String>?
    ) {

        // A non-null errorResponse is delivered without looking at res.
        if(errorResponse!=null)
        {

            execution.model.scope.launch(Dispatchers.Main) {

                execution.cb(Either.Left(errorResponse))
            }

        }
        else {
            // A null res or unparsable JSON throws here; it is logged and reported as an async exception.
            try {
                val Model_OUT_Class = SetTypeLiveMatchView::class


                // When primitiveCheck holds for the class, res goes through primitiveCast;
                // otherwise Moshi parses it. The !! after fromJson makes the JSON text null throw
                // into the catch.
                val outModel = if (Model_OUT_Class.primitiveCheck()) {
                    res!!.primitiveCast<SetTypeLiveMatchView>()
                } else {
                    JsonBuilder.instance.adapter(Model_OUT_Class.java).fromJson(res!!)!!
                }
                // The output is logged only once conversion has succeeded.
                Log.v("${execution.model.modelClazzName} OUT MODEL is :", res.toString())

                val r = AsyncResponse(outModel, args)

                // This handler catches exceptions thrown by cb on Main, which the surrounding try
                // cannot see because launch returns at once.
                execution.model.scope.launch(Dispatchers.Main + CoroutineExceptionHandler { recoveredCoroutineContext, thr ->
                    execution.model.handleAsyncException(
                        "executeAsync-1",
                        execution.funName,
                        execution.inModelJson.toString(),
                        res,
                        thr,
                        execution.cbAny
                    )

                }) {

                    execution.cb(Either.Right(r))
                }

            } catch (e: Exception) {
                // Conversion failures, including a null res, are logged and then reported with the
                // raw res. cb is not called on this path.
                Log.e("Exception", "ExecuteAsync of fn: ${execution.funName} err: ${e.toString()}")
                execution.model.handleAsyncException(
                    "executeAsync-2", execution.funName, execution.inModelJson.toString(), res, e, execution.cbAny)
            }
        }
    }

}
