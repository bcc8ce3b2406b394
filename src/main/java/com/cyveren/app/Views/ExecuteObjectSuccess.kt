/*
 * run sends the wrapped object reply as Either.Right to the cb of the ExecuteObjectCall behind
 * outer.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class ExecuteObjectSuccess (outer : ExecuteObjectErrorHandler, asyncResponse : AsyncResponse<*>){
    val outer = outer
    val asyncResponse = asyncResponse
    fun run ()  {
        outer.outer.cb(Either.Right(asyncResponse))
    }
}
