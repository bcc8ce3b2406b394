package com.cyveren.app.ViewModels

import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse

/**
 * Page models are plain classes, so any class can be a page model.
 */
typealias Model = Any

/**
 * Receives a page model (Right, possibly null) or the error of its load (Left).
 */
typealias CallBackM<M> = (Either<ErrorResponse, M?>) -> Unit

/**
 * Receives the error reply of a failed call.
 */
typealias CallBackAny = (Any?) -> Unit

/**
 * javaCallback reply: error, out model JSON, extra string args.
 */
typealias CallBackJsonOrError = (ErrorResponse?, String?, Array<String>?) -> Unit
