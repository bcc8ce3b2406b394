/*
 * Takes the JS bridge's reply to an executeAsync call and sends it down one of three paths. An
 * ErrorResponse goes to the scope's cb as Left on the main dispatcher. A reply that names another
 * screen pushes the current call onto the application stack and then runs that screen's function.
 * Any other reply goes to ExecuteAsyncRightResult on an IO coroutine of the JS view model, under
 * its exceptionHandler. ExecuteAsyncScope holds the shared view model, callbacks, function name
 * and input model.
 */
package com.cyveren.app.Views

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncErrorHandler(
    val scope: ExecuteAsyncScope
) :
    (ErrorResponse?, String?, Array<String>?) -> Unit {
    override fun invoke(
        response: ErrorResponse?,
        search: String?,
        loc: Array<String>?
    ) {
        if (response != null) {
            scope.vm.scope.launch(Dispatchers.Main) {
                scope.cb.invoke(Either.Left(response))
            }
        } else {
            try {
                val inAsyncResponse =
                    AsyncResponse(search,  scope.vm.jSonAdapter)
                // A response that names another screen navigates there instead of returning a result
                val newscreen = ValidateScreen(inAsyncResponse.context)
                if (newscreen != null) {
                    val tmpFunName = scope.funName
                    val fmtCurrentJson = "${scope.inModelJson}"
                    // modelID.value is read now, before the coroutine runs, so the stack entry
                    // records the model ID as it was when the reply arrived.
                    val str1 = scope.vm.modelID.value
                    ApplicationVM.instance.scope.launch(Dispatchers.Main)
                    {
                        ApplicationVM.instance.addStack(tmpFunName, fmtCurrentJson, str1)
                        ApplicationVM.instance.executeAsync(
                            true, newscreen.functionName,
                            newscreen.defaultContext,
                            newscreen.movAni, cb = scope.cbAny, mustRefresh = newscreen.mustRefresh
                        )
                    }
                }
                else {
                    scope.vm.jsVM.scope.launch(
                        scope.vm.exceptionHandler +
                                Dispatchers.IO
                    ) {
                        ExecuteAsyncRightResult(this@ExecuteAsyncErrorHandler, inAsyncResponse).run()
                    }
                }
            }
            catch (e : Exception){
                // An exception while parsing or routing the reply is only logged. No callback is
                // invoked on this path.
                Log.e("Exception","ExecuteAsync of fn: ${scope.funName} err: ${e.toString()}")
            }
        }
    }
}
