package com.cyveren.app.Views.Event

/**
 * Holds the call whose result the emitter callbacks deliver.
 */
class EmitterCallbackScope(val coroutine: ExecuteAsyncViewModelCall)
