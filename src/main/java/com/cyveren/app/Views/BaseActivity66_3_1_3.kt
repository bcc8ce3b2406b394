package com.cyveren.app.Views

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either

/**
 * Wraps asyncResponse as Either.Right, the non-error side of the task's cb.
 */
class BaseActivity66_3_1_3 (private val handler:BaseActivity66_3_1, private val asyncResponse: AsyncResponse<*>) {

    fun execute(){
        handler.task.cb(Either.Right(this.asyncResponse))
    }
}
