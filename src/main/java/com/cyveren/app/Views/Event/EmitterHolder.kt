package com.cyveren.app.Views.Event

/**
 * Holds the comment call whose result is being delivered.
 */
class EmitterHolder(val owner: ExecuteAsyncCall)
