/*
 * Logs, then passes outModel wrapped in a Right to the cb reached through outer.outer; run throws
 * if that cb is null.
 */
package com.cyveren.app.Utils

import android.util.Log
import com.cyveren.app.Models.Either

class ActivityExtensionsOnInitLoadPageCallbackSuccessDelivery(private val outer: ActivityExtensionsOnInitLoadPageCallbackLoaderReply, private val outModel: Any?) {
    fun run() {
        Log.i("androidj2v8hook", "Inside success callback block")
                outer.outer.cb!!.invoke(Either.Right(outModel))
    }
}
