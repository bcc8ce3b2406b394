package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

class BaseActivity7_3_1_3(private val handler:BaseActivity7_3_1, private val asyncResponse: AsyncResponse<*>) {

    fun execute(){
        // Wraps asyncResponse as Either.Right, the non-error side of the task's cb.
        handler.task.cb(Either.Right(this.asyncResponse))
    }
}
