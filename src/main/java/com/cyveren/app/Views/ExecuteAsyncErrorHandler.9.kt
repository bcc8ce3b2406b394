/*
 * Receives the outcome of a JavaScript call and forwards it to the owning coroutine's callback on
 * the main dispatcher. An error goes out as Either.Left. Otherwise the JSON is parsed into
 * AsyncResponse and delivered as Either.Right through ExecuteAsyncSuccessCoroutine.
 */
package com.cyveren.app.Views

import android.util.Log

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorHandler(
    val coroutine: ExecuteAsyncCoroutine
) : Function3<ErrorResponse?, String?, Array<String>?, Unit> {
    override fun invoke(error: ErrorResponse?, json: String?, extras: Array<String>?) {

        if (error != null) {
            coroutine.vm.scope.launch(Dispatchers.Main) {
                coroutine.cb(Either.Left(error))
            }

        }else{

            try{
                val asyncResponse = coroutine.vm.jsonGson.fromJson(json, AsyncResponse::class.java)

                coroutine.vm.scope.launch(Dispatchers.Main) {
                    ExecuteAsyncSuccessCoroutine(this@ExecuteAsyncErrorHandler, asyncResponse).run()
                }


            }catch (e:Exception){
                // A parse failure is only logged, so cb is never called for that call.
                Log.e("Exception", "ExecuteAsync of fn: ${coroutine.funName} " +
                        "err: ${e.toString()}")
            }




        }
    }
}
