package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An error reaches cb as Either.Left; otherwise outModel is parsed into model.modelClazz and handed to
 * the main thread.
 */
internal class OnInitErrorHandler(val block: OnInitLoadPageBlock) : (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(err: ErrorResponse?, outModel: String?, warnings: Array<String>?) {
        if(outModel != null) {
            Log.v(block.model.modelClazzName+ " out model before ser :", outModel)
        }
        if (err != null) {
            block.model.scope.launch(Dispatchers.Main) { block.cb?.invoke(Either.Left(err)) }
        } else {
            try {
                // A null outModel throws here; that and any parse failure are only logged, leaving
                // cb uncalled.
                val parsed = JsonBuilder.deSerForJS(outModel!!, block.model.modelClazz)
                // Deliver the parsed model on the main thread
                block.model.scope.launch(Dispatchers.Main) { OnInitSuccessBlock(block, parsed).run() }
            } catch (e: Exception) {
                Log.e("Exception","Loader.loadPage of "+ block.model.modelClazzName+" err:"+e.toString())
            }

        }
    }
}
