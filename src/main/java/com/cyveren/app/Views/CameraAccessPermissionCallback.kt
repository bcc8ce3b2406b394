/*
 * Wraps a Boolean callback as a no-argument function that always passes true.
 */
package com.cyveren.app.Views

internal class CameraAccessPermissionCallback(
    private val cb: (Boolean) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        cb(true)
    }

}
