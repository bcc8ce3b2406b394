/*
 * Handles the three-part result of a call made for a BaseActivityAnyCbSpinnerTaskRequest, where a
 * non-null error response takes precedence over any diffs.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseActivityAnyCbSpinnerTaskResultCallback(val task: BaseActivityAnyCbSpinnerTaskRequest) : (ErrorResponse?, String?, Array<String>?) -> Unit{
    override fun invoke(error_resp: ErrorResponse?, stateDiffs: String?, modelDiffs: Array<String>?) {
        // When error_resp is non-null, stateDiffs and modelDiffs are ignored even if present.
        if(error_resp != null){
            // An error response reaches cb as Either.Left, launched with Dispatchers.Main, so cb
            // runs on Android's main thread.
            task.viewModel.scope.launch(Dispatchers.Main){
                task.cb(Either.Left(error_resp))
            }
        }else{
            try{

            }catch (err: Exception){
                // An exception in the success branch is only logged under the tag "Exception" with
                // the task's funName. It is not passed to cb here.
                Log.e("Exception","ExecuteAsync of fn: ${task.funName} err: ${err.toString()}")
            }
        }
    }
}
