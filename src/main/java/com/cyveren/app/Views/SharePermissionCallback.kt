/*
 * Callable that hands true to its stored callback on each invocation.
 */
package com.cyveren.app.Views

internal class SharePermissionCallback(
    private val cb: (accepted: Boolean) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        cb(true)
    }
}
