package com.cyveren.app

import android.app.Activity
import com.cyveren.app.Views.BaseActivity

// Re-validates the network state for the resumed activity
class NetworkValidatedOnResume(val owner: AndroidApplicationLifecycleCallbacks, val activity: Activity) : (Boolean) -> (Unit) {
    /**
     * The state value is ignored, and the cast throws unless the activity is a BaseActivity.
     */
    override fun invoke(state: Boolean) {
        owner.onNetworkStateValidated(activity as BaseActivity<*>)
    }
}
