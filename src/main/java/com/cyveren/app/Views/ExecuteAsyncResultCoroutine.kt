/*
 * Wraps a parsed AsyncResponse in Either.Right and passes it to the cb reached through
 * outer.coroutine.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteAsyncResultCoroutine(val outer: ExecuteAsyncErrorCallback, val asyncResponse: AsyncResponse<*>){
    fun run(){
        outer.coroutine.cb(Either.Right(asyncResponse))
    }
}
