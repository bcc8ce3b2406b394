/*
 * Receives the JavaScript loader's reply; OnInitLoadCoroutine registers this callback in
 * JsCallback under a random id. Each outcome is moved to the main dispatcher. An error is
 * delivered as Either.Left through OnInitErrorCoroutine. Otherwise the output JSON is parsed into
 * a Player and handed over as Either.Right through OnInitLoadSuccessCoroutine, guarded by
 * OnInitLoadExceptionHandler.
 */
package com.cyveren.app.Views.Profile

import android.util.Log
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Player
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.Type

class OnInitLoadCallback (val owner: OnInitLoadCoroutine)
    : (ErrorResponse?, String?, Array<String>?)->Unit {

    override fun invoke(err: ErrorResponse?, outModelJson: String?, p2: Array<String>?) {
        if (outModelJson != null) {
            Log.v(owner.model.modelClazzName + " out model before ser :", outModelJson)
        }
        if (err != null) {
            // deliver the error on the main dispatcher
            owner.model.scope.launch(Dispatchers.Main) {
                OnInitErrorCoroutine(this@OnInitLoadCallback, err).run()
            }
            // An error takes precedence, and any output JSON sent with it is only logged.
            return
        }

        try {
            val outModel = JsonBuilder.instance.adapter<Player>(Player::class.java as Type)
                    .fromJson(outModelJson!!)!!
            val coroutineExceptionHandler = OnInitLoadExceptionHandler(this, outModelJson)
            owner.model.scope.launch(Dispatchers.Main + coroutineExceptionHandler) {
                OnInitLoadSuccessCoroutine(this@OnInitLoadCallback, outModel).run()
            }
        } catch (ex: Exception) {
            // A null or unparsable reply is only logged, and cb never hears of it.
            Log.e("Exception", "Loader.loadPage of " + owner.model.modelClazzName + " err:" + ex.toString())
            return
        }
    }
}
