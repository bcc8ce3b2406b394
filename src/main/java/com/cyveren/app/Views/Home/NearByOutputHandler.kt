/*
 * Receives the JS answer to a NearByJsInvoker call as an error, an output JSON string and extra
 * strings. An error goes to the invoker's callback as Either.Left on the main dispatcher.
 * Otherwise the output is decoded to NearBy and paired with the strings in an AsyncResponse. That
 * response is then delivered as Either.Right through NearByResponseDelivery on the main
 * dispatcher, guarded by NearByErrorHandler. Decoding failures are logged and reported through
 * handleAsyncException.
 */
package com.cyveren.app.Views.Home

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.NearBy
import com.cyveren.app.NetworkIO.JsonBuilder
import com.squareup.moshi.JsonAdapter
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NearByOutputHandler (val parent: NearByJsInvoker): (ErrorResponse?, String?, Array<String>?) -> Unit{
    override fun invoke(error: ErrorResponse?, outModelJson: String?, objects: Array<String>?) {
        if(error !== null){
           parent.viewModel.scope.launch(Dispatchers.Main) {
               parent.callback(Either.Left(error));
           }
        }
        else try{
            // Primitive-like outputs are parsed directly, other models are decoded from JSON
            val outModelClass: KClass<*> = NearBy::class
            // Since outModelClass is NearBy::class, the primitive branch is skipped and the JSON
            // adapter decodes the output.
            val outModel: NearBy;
            if (outModelClass == Int::class || outModelClass == Number::class || outModelClass == String::class
                || outModelClass == CharSequence::class || outModelClass == Char::class) {
                val primitiveJson = outModelJson!!
                val primitive: Any = when (outModelClass) {
                    Int::class -> primitiveJson.toInt()
                    Float::class -> primitiveJson.toFloat()
                    Double::class -> primitiveJson.toDouble()
                    Boolean::class -> primitiveJson.toBoolean()
                    String::class -> primitiveJson
                    else -> throw Throwable("Class " + NearBy::class + " not registered as primitive type")
                }
                outModel = primitive as NearBy
            } else {
                // Malformed JSON, null input or a null result all throw into the catch below, which
                // reports them to cbAny.
                val jsonAdapter: JsonAdapter<NearBy> = JsonBuilder.instance.adapter(NearBy::class.java as Type)
                outModel = jsonAdapter.fromJson(outModelJson!!)!!
            }
            // Logging happens only after a successful decode.
            Log.v(parent.viewModel.modelClazzName + " OUT MODEL is :", outModelJson.toString());
            val asyncResponse = AsyncResponse(outModel, objects);
            // Failures during the main-thread delivery are handled by NearByErrorHandler, because
            // the catch below covers only this synchronous part.
            parent.viewModel.scope.launch(Dispatchers.Main + NearByErrorHandler(this, outModelJson), block = NearByResponseDelivery(this, asyncResponse))
        }catch(e: Exception){
            Log.e("Exception", "ExecuteAsync of fn: " + parent.funName + " err: " + e.toString())
            // This uses the same "executeAsync-1" tag as NearByErrorHandler, so decode and
            // delivery failures are reported alike.
            parent.viewModel.handleAsyncException("executeAsync-1", parent.funName, parent.inModelJson.toString(), outModelJson, e, parent.cbAny)
        }
    }
}
