/*
 * Runs in ExitCheckedOnInitLoadPageResultCallback's main-thread launch: logs, then passes outModel
 * to the load's cb as a Right.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either

internal class ExitCheckedOnInitSuccessDelivery(private val callback:ExitCheckedOnInitLoadPageResultCallback, private val outModel:Any?) {

    fun run(){
        Log.i("androidj2v8hook", "Inside success callback block")
        callback.coroutine.cb(Either.Right(outModel))
    }
}
