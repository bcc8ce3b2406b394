/*
 * Holds an AsyncResponse and a callback, so that calling deliver() later passes the response to
 * the callback wrapped as Either.Right.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class SuccessDelivery(private val cb: (Either<*, AsyncResponse<*>>) -> Unit, private val asyncResponse: AsyncResponse<*>){
    fun deliver(){
        this.cb(Either.Right(asyncResponse))
    }
}
