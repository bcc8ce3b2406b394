/*
 * Forwards a session notification result. Errors are only logged, and success data goes to the
 * notification count callback, which is skipped when unset.
 */
package com.cyveren.app

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

val SetupUserSessionNotificationHandler = { res: Either<ErrorResponse, AsyncResponse<String>> ->

    when (res) {
        is Either.Left -> {


            Log.e("androidj2v8hook", res.value.info)

        }
        is Either.Right -> {


            Log.e("notification call",res.value.data.toString())


                AndroidApplication.notifCntCb?.invoke(res.value.data)

        }
    }
}
