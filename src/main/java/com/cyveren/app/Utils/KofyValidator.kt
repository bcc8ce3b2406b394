package com.cyveren.app.Utils

/**
 * func runs once on a new validator before it is returned.
 */
fun kofyValidator(func :(KofyValidator.() -> Unit) ) :KofyValidator {
    val validator = KofyValidator()
    validator.func()
    return validator
}
