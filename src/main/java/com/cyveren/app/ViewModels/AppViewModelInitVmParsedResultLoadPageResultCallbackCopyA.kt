/*
 * Handles the Loader.loadPage reply for an AppViewModelInitVmParsedResultLoadPageActionCopyA. An
 * error reaches the owner's cb as Either.Left on the main thread. Otherwise the body is
 * deserialized against the view model's modelClazz, and a SuccessDeliveryCopyA launched on Main
 * hands the result on as Either.Right. Parsing failures are caught here and reported through
 * handleAsyncException with the owner's paramsJson and cbAny.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class AppViewModelInitVmParsedResultLoadPageResultCallbackCopyA(val owner: AppViewModelInitVmParsedResultLoadPageActionCopyA<*, *>) :
    Function3<ErrorResponse?, String?, Array<String>?, Unit> {

    override fun invoke(
        err: ErrorResponse?, responseBodyStr: String?,
        varArgs: Array<String>?
    ) {
        responseBodyStr?.also { Log.v("${owner.viewModel.modelClazzName} out model before ser :", it) }
        // Both branches use scope with a safe call, so when scope is null nothing is launched and
        // the reply is not delivered.
        if (err != null) {
            owner.viewModel.scope?.launch(Dispatchers.Main) {
                (owner.cb as (Either<ErrorResponse, Any>) -> Unit).invoke(
                    Either.Left(err)
                )
            }

        } else {
            try {
                // A null body throws here. That failure, like a parse failure, is logged below
                // and reported to cbAny.
                val outModelJson =
                    JsonBuilder.deSerForJS(responseBodyStr!!, owner.viewModel.modelClazz)!!

                // failures while delivering the model are reported through handleAsyncException
                val handler = AppViewModelInitVmParsedResultLoadPageDeliveryExceptionHandlerCopyA(
                    CoroutineExceptionHandler,
                    this,
                    responseBodyStr
                )

                // The try covers only the parsing and the launch. An exception thrown inside the
                // launched coroutine does not reach this catch; it goes to the handler.
                owner.viewModel.scope?.launch(Dispatchers.Main + handler) {
                    AppViewModelInitVmParsedResultLoadPageSuccessDeliveryCopyA(this@AppViewModelInitVmParsedResultLoadPageResultCallbackCopyA,
                        outModelJson).execute()
                }
            } catch (e: Exception) {
                Log.e("Exception", "Loader.loadPage of ${owner.viewModel.modelClazzName} err:${e.toString()}")
                owner.viewModel.handleAsyncException("onInit-1", "loadPage", owner.paramsJson, responseBodyStr, e, owner.cbAny)
            }

        }
    }

}
