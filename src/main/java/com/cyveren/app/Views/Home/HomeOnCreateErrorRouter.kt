package com.cyveren.app.Views.Home

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Home

/**
 * Carries the page-load answer of Home's onCreate back to the load that asked for it: [parent]
 * holds the callback that receives the model or the error (see HomeOnCreateErrorDelivery).
 */
internal class HomeOnCreateErrorRouter(val parent: Load) {
    class Load(val callback: (Either<ErrorResponse, Home>) -> Unit)
}
