package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Execute145Callback(val execute: Execute145) {
    operator fun invoke(errorResponse: ErrorResponse?, fnName:String?, fnArgs:Array<String>?) {
        // A non-null error returns early after posting Either.Left on the main dispatcher, so cb
        // runs on the UI thread.
        if(errorResponse != null) {
            execute.vm.scope.launch(Dispatchers.Main) {
                execute.cb(Either.Left(errorResponse))
            }
            return
        }
        try {
        }catch (ex:Exception){
            Log.e("Exception","ExecuteAsync of fn: "+execute.funName+" err: "+ex.toString())
        }
    }
}
