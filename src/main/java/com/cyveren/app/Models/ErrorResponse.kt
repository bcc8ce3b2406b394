/*
 * Pairs an error type with detail text that callers may replace later.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ErrorResponse(val type: ErrorResponseType, var info: String) : Serializable
