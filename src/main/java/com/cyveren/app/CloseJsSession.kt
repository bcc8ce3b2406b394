package com.cyveren.app

/**
 * Closes the session's JS page and the JS runtime.
 */
fun closeJsSession() {
    // The page is closed before the runtime; skipped when there is no session.
    AndroidApplication.sessionVm?.jsPage?.close()
    AndroidApplication.jsRuntime.close()
}
