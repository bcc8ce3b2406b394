package com.cyveren.app.ViewModels

import com.cyveren.app.Models.ErrorResponse

/**
 * Reply of a page load: the page model on success, the error otherwise.
 */
sealed class WRResponse

class WRSuccess<T>(val response: T) : WRResponse()

class WRError<T>(val err: ErrorResponse) : WRResponse()
