package com.cyveren.app.Views.Event

/**
 * Holds the call whose result stage is running.
 */
class AddListenersCallStage(val call: ExecuteAsyncCall)
