/*
 * A single shared click listener that ignores every click.
 */
package com.cyveren.app.Views

import android.view.View

internal object PermissionDeniedClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
