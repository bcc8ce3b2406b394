package com.cyveren.app

import kotlin.reflect.KClass

/**
 * Int, Number, String, CharSequence and Char models go to and come from JS as plain values;
 * every other model travels as JSON.
 */
fun KClass<*>.primitiveCheck(): Boolean =
    this == Int::class || this == Number::class || this == String::class || this == CharSequence::class || this == Char::class

/**
 * Reads a plain JS result as T; a T that is not a primitive model throws.
 */
inline fun <reified T> String.primitiveCast(): T = when (T::class) {
    Int::class -> toInt()
    Float::class -> toFloat()
    Double::class -> toDouble()
    Boolean::class -> toBoolean()
    String::class -> this
    else -> throw Throwable("Class " + T::class + " not registered as primitive type")
} as T
