package com.cyveren.app.Views.Event

/**
 * Holds the call whose failure is being reported.
 */
class ExecuteAsyncErrorHandler(val outer: ExecuteAsyncViewModelCall)
