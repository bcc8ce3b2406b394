/*
 * Decides where a session message result goes. Errors are only logged, and a success either
 * signals the open chat screen or passes the data to the general callback.
 */
package com.cyveren.app

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Views.Messages.EventChatActivity
import com.cyveren.app.Views.Messages.MessagesActivity

val SetupUserSessionMessageHandler = { res: Either<ErrorResponse, AsyncResponse<String>> ->

    when (res) {
        is Either.Left -> {


            Log.e("androidj2v8hook", res.value.info)

        }
        is Either.Right -> {


            Log.e("message call",res.value.data.toString())

            val  currentActivity =   AndroidApplication.currentActivity?.componentName?.className
            // In MessagesActivity with data "5", messageCb runs; with data "0", or in any other
            // screen, mb receives the data.
            if((currentActivity == MessagesActivity::class.java.name || currentActivity == EventChatActivity::class.java.name) && res.value.data!="0"){
                AndroidApplication.messageCb?.invoke()
             }else{
                AndroidApplication.mb?.invoke(res.value.data)
            }

        }
    }
}
