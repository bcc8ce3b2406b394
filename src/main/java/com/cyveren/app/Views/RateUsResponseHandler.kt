package com.cyveren.app.Views

/**
 * Holds the RateUsRequest whose JS answer is being delivered.
 */
class RateUsResponseHandler(val request: RateUsRequest)
