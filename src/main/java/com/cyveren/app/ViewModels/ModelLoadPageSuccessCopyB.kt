/*
 * Logs, then passes outModel, even a null one, to cb as a Right; a null cb does nothing more.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either

fun <M:Model> modelLoadPageSuccessCopyB (cb : CallBackM<M>?, outModel :M?){
    Log.i("androidj2v8hook", "Inside success callback block")
    cb?.invoke( Either.Right(outModel) )
}
