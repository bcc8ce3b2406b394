/*
 * Holds exactly one of two values, either as Left or as Right.
 */
package com.cyveren.app.Models

import java.io.Serializable

sealed class Either<out A, out B> : Serializable {
    class Left<A>(val value: A) : Either<A, Nothing>()
    class Right<B>(val value: B) : Either<Nothing, B>()
}
