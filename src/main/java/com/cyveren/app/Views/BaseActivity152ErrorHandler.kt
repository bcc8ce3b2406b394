package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration

class BaseActivity152ErrorHandler(private val owner: BaseActivity152Coroutine) : (ErrorResponse?, String, Array<String>)-> Unit {
    override fun invoke(res: ErrorResponse?, err: String, resultErrs: Array<String>) {
        if(res != null){
            owner.model.scope.launch(Dispatchers.Main){
                owner.cb(Either.Left(res))
            }
        }
        else {
            try {
                // The JS model is read back as JSON and written into Model before the coroutine
                // starts, so cb sees the updated keys. Parse or cast failures are only logged.
                val outModelJson = owner.model.jsVM!!.executeObject("JSON.stringify(\$hk.peek())", arrayOf<Any?>())
                //executeAsyncInner
                // ************************************************* executeAsyncInner *************************************************************
                //set back this.Model
                owner.model.Model.overrideModelKeys(Model.ModelKeys.valueOfByName(Json(JsonConfiguration.Stable).parse(Model.Companion.StringSerializer.nullable, outModelJson as String)))

                //call async cb
                owner.model.scope.launch(owner.model.scope.coroutineContext + BaseActivity152InnerExceptionHandler(owner, outModelJson as String))
                {
                    // launch returns before this block runs, so the catch below never sees its
                    // failures. They go to BaseActivity152InnerExceptionHandler, which carries the
                    // output JSON.
                    owner.model.Model.clearUndoModel()

                    // cb runs on the main thread after clearUndoModel has run.
                    launch(Dispatchers.Main) {
                        owner.cb(Either.Right(owner.model.Model.attachAsyncExecuteOutput(owner.funName as String?, owner.inModelJson as Any?, outModelJson as Any)))
                    }
                }
                // ************************************************* end of executeAsyncInner *************************************************************

            }catch (e: Exception){
                //may catch the exception if throws it and would ignore the exception
                Log.e("Exception",  "ExecuteAsync of fn: ${owner.funName} " + "err: ${e.toString()}")
            }

        }
    }
}
