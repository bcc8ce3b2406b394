/*
 * Holds an ErrorResponse and a callback, so that calling deliver() later passes the error to the
 * callback wrapped as Either.Left.
 */
package com.cyveren.app.Views.AddMatch

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

class ErrorDelivery(private val cb: (Either<ErrorResponse, *>) -> Unit,private val error: ErrorResponse){
    fun deliver(){
        this.cb(Either.Left(error))
    }
}
