package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseActivity1ErrorHandler(val coroutine: BaseActivity1Coroutine) : (ErrorResponse?, String?, Array<String>?) -> Unit{

    /**
     * A non-null response means failure. A null response means success, and funName selects the
     * output model.
     */
    override fun invoke(response: ErrorResponse?, funName: String?, errors: Array<String>?) {
        if(response != null) {
            coroutine.viewModel.scope.launch(Dispatchers.Main){
                // Failures reach cb on the main thread.
                coroutine.cb.invoke(Either.Left(response))
            }
        } else {

            try {

                // The key is the callback's funName plus "Out": "login" gives "loginOut", and a
                // null funName gives "nullOut".
                val outModelJson = coroutine.viewModel!!.toJSON(funName + "Out",null)

                coroutine.viewModel.scope.launch(BaseActivity1ErrorExceptionHandler(coroutine, outModelJson)) {
                    // inModelJson is stringified, so null becomes "null".
                    BaseActivity1RightCoroutine(this@BaseActivity1ErrorHandler,AsyncResponse(inModelJson = "${coroutine.inModelJson}", outModelJson = outModelJson, funName = coroutine.funName, cb = coroutine.cbAny)).execute()
                }
            }
            catch (e: Exception){
                // Only logged: cb is never called when toJSON or launch throws.
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} err: ${e.toString()}")
            }
        }
    }
}
