package com.cyveren.app.Views.Profile

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * The JS answer of an executeAsync call started by [owner]; an error goes to the owner's cb
 * (see ExecuteAsyncErrorCoroutine).
 */
class ExecuteAsyncCallback(val owner: Owner) {
    class Owner(val cb: ((Either<ErrorResponse, Any?>) -> Unit)?)
}
