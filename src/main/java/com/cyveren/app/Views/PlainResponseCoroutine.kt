/*
 * Hands the async response to the owning call's callback, wrapped as Either.Right.
 */
package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class PlainResponseCoroutine(val owner: PlainJsCallCoroutine, val asyncResponse:AsyncResponse<*>){
    fun run(){
        owner.cb( Either.Right(asyncResponse));
    }
}
