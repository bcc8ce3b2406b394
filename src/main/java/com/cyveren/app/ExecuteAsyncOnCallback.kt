/*
 * Receives the JavaScript side's answer to an async call and forwards it on the main dispatcher.
 * An error launches the error block. Otherwise the data is converted to a String and wrapped with
 * args in an AsyncResponse, and the success block is launched with an exception handler that holds
 * the raw data. Conversion failures are reported straight to the view model.
 */
package com.cyveren.app

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncOnCallback (val viewModel: JSViewModel<*>, val funName: String,
                              val cb: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit,
                              val inModelJson: Any?, val cbAny: (Any?) -> Unit) : (ErrorResponse?, String?, Array<String>?) -> Unit {

    override fun invoke(err: ErrorResponse?, data: String?, args: Array<String>?) {
        if (err != null) {
            viewModel.scope.launch(
                Dispatchers.Main,
                block = ExecuteAsyncOnErrorBlock(this, err)
            )
        } else {
            // A null data throws at data!!, and the catch below reports it to cbAny.
            try {
                // primitive results are cast directly, anything else is parsed as JSON
                val res =
                    if(String::class.primitiveCheck()) data!!.primitiveCast<String>()  else    JsonBuilder.instance.adapter(String::class.java).fromJson(data!!)!!


                Log.v("${viewModel.modelClazzName} OUT MODEL is :", data.toString())

                val aErr = AsyncResponse(res as String, args as Array<out String>?)

                // Carries the raw data so that exceptions thrown inside the success block can be
                // reported with it.
                val handler = ExecuteAsyncOnExceptionHandler(this,data)

                viewModel.scope.launch(
                    Dispatchers.Main + handler,
                    block = ExecuteAsyncOnSuccessBlock(this, aErr)
                )
            } catch (e: Exception) {
                Log.e("Exception", "ExecuteAsync of fn: $funName err: $e")
                // Runs directly on the calling thread, since no coroutine was launched on this
                // path.
                viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), data, e, cbAny)
            }
        }
    }

}
