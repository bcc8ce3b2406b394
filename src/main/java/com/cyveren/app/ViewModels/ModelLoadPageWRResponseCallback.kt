/*
 * Handles the JS reply to a loadPage call and turns it into a call to cb. An error argument goes
 * straight to cb as a Left. Otherwise the JSON string is decoded as a WRResponse: a WRError
 * becomes a Left of its err, and a WRSuccess response becomes a Right. Decode failures go to
 * handleAsyncException with cbAny instead of cb.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ModelLoadPageWRResponseCallback<M:Model>(
    private val model : JSViewModel<*>,
    private val cb : CallBackM<M>?,
    private val paramsJson : String?,
    private val cbAny: CallBackAny?): CallBackJsonOrError {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(err: ErrorResponse?, outModelForSer: String?, outModelsForSer: Array<String>?) {
        outModelForSer?.let { Log.v("${model.modelClazzName} out model before ser :", it) }

        err?.let {
            // Errors are delivered on Dispatchers.Default but successes on Dispatchers.Main, so cb
            // may run on either thread, and anything it throws is not caught by the try below.
            model.scope.launch(Dispatchers.Default) {
                cb?.invoke(Either.Left(err))
            }
            return
        }

        try {
            // A null string throws here and is caught below, which reports it to cbAny.
            val strFromServer = outModelForSer!!
            val outModel = JsonBuilder.deSerForJS(strFromServer, WRResponse::class.java)

            // If the decoded value is neither WRSuccess nor WRError, this stays null and cb
            // receives Right(null).
            var outModelT : Any? = null

            if( outModel is WRSuccess<*>)
                outModelT = outModel.response
            else if( outModel is WRError<*>)
            {
                model.scope.launch(Dispatchers.Default) {
                    cb?.invoke(Either.Left( outModel.err ))
                }
                return
            }

            model.scope.launch(Dispatchers.Main) {
                cb?.invoke(Either.Right(outModelT as M))
            }

        } catch (ex: Exception) {
            // Decode failures are logged and reported to cbAny.
            Log.e(
                "Exception",
                "Loader.loadPage of ${model.modelClazzName} err:${ex.toString()}"
            )
            model.handleAsyncException("onInit-1", "loadPage", paramsJson, outModelForSer, ex, cbAny)
            //Something went wrong with JSON Deseralizing of webResponse Object from js
        }

    }
}
