/*
 * Exception handler that reads the function name, in-model and cbAny through its holder chain. It
 * reports the failure as executeAsync stage one along with its own out-model JSON.
 */
package com.cyveren.app.Views.Messages

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteAsyncOnOuterHandler(val owner: ExecuteAsyncOnExceptionHolder, val outModelJson: String?): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler
{

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        owner.outer.vm.handleAsyncException("executeAsync-1", owner.outer.funName, owner.outer.inModelJson.toString(), outModelJson, exception, owner.outer.cbAny)
    }


}
