/*
 * Callable that passes true to its stored callback every time it is invoked.
 */
package com.cyveren.app.Views

internal class MediaAccessPermissionCallback(
    private val cb: (granted: Boolean) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        cb(true)
    }
}
