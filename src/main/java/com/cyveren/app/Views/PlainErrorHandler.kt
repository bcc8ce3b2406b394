package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class PlainErrorHandler(private val owner: PlainJsCallCoroutine) : (ErrorResponse?, String?, Array<out String>?) -> Unit {
    /**
     * A non-null response is sent to cb as Left on the Main dispatcher. Otherwise
     * handleAsyncException receives the failure. A null ud, or one with fewer than two entries,
     * throws here, and the catch logs it.
     */
    override fun invoke(response: ErrorResponse?, cin: String?, ud: Array<out String>?){
        if (response != null) {
                            owner.model.scope.launch(Dispatchers.Main) {
                                owner.cb(Either.Left(response))
                            }
                        }
                        else {
                            try {
                                owner.model.handleAsyncException(
                                    "executeAsync-1",
                                    owner.funName,
                                    "${owner.inModelJson}",
                                    cin as? String,
                                    ud!![1] as? Throwable,
                                    owner.cbAny
                                )
                            } catch (e: Exception) {
                                Log.e("Exception", "ExecuteAsync of fn: ${owner.funName} err: ${e.toString()}")
                            }
                        }
    }
}
