package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cyveren.app.Models.AsyncResponse

public class PlainErrorHandler(private val owner: PlainJsCallCoroutine) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    /**
     * A non-null response is sent to cb as Left on the Main dispatcher. Otherwise the out model
     * reaches cb as Right there; a missing one is only logged.
     */
    override fun invoke(response: ErrorResponse?, cin: String?, ud: Array<String>?){
        if (response != null) {
                            owner.model.scope.launch(Dispatchers.Main) {
                                owner.cb(Either.Left(response))
                            }
                        }
                        else {
                            try {
                                // Without a result type here, the out model reaches cb as its JSON text.
                                val asyncResponse = AsyncResponse(cin ?: throw NullPointerException(), ud)
                                owner.model.scope.launch(Dispatchers.Main + PlainErrorExceptionHandler(owner, cin)) {
                                    PlainResponseCoroutine(owner, asyncResponse).run()
                                }
                            } catch (e: Exception) {
                                Log.e("Exception", "ExecuteAsync of fn: ${owner.funName} err: ${e.toString()}")
                            }
                        }
    }
}
