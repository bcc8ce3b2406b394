/*
 * Retries initialization by invoking the activity's onInitCallback with null.
 */
package com.cyveren.app.Views

class OnInitRetry(private val activity: BaseActivity<*>) : () -> Unit{
    override fun invoke() {
        activity.onInitCallback.invoke(null)
    }
}
