/*
 * A single shared click listener whose click handler does nothing.
 */
package com.cyveren.app.Views

import android.view.View

internal object NetworkStateVerifiedClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
