package com.cyveren.app.Views.Event

/**
 * Holds the call whose page-object result is being delivered.
 */
class ExecuteAsyncObjectLambda(val owner: ExecuteAsyncCall)
