/*
 * Keeps a global pointer to the resumed activity and counts started activities, so the session
 * view model receives "setOnlineStatus" 1 when the first activity starts and 0 when the last one
 * stops. A BaseActivity is given a connectivity check when it resumes, and again on each
 * "isOnline" event while it is subscribed. It subscribes on resume and unsubscribes on pause,
 * keyed by the activity. Each time an activity is created, the shared dateTimeStamp is tested
 * against the idle threshold and then reset.
 */
package com.cyveren.app

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.MobileConnectivity
import com.cyveren.app.Views.BaseActivity
import io.fabric.sdk.android.ActivityLifecycleManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tracks activity lifecycle: restarts the app after long idle time, keeps the
 * current activity and its online state up to date and reports the online status
 * to the session view model.
 */
class AndroidApplicationLifecycleCallbacks(private val application: AndroidApplication,
                                           private val dateTimeStamp: Ref.LongRef) : ActivityLifecycleManager.Callbacks() {
    /**
     * Reads connectivity now, then reads it again inside a coroutine. onNetworkStateVerified is
     * called only when that second reading differs from the activity's stored isOnlineState. For
     * example, a stored null and an online result of true count as a change, so the activity is
     * told true.
     */
    internal fun onNetworkStateValidated(activity: BaseActivity<*>, @Suppress("SameParameterValue") pauseOnInvalid: Boolean = false) {
        val isOnline = Ref.BooleanRef().also { it.element = MobileConnectivity.isOnline() }
        val delayTime = Ref.LongRef().also { it.element = 0L }
        if (pauseOnInvalid && !isOnline.element) {
            // When the device looks offline, a resume waits 250 ms and asks again before
            // reporting, so a brief offline reading can still come back online.
            delayTime.element = 250L
        }
        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default. The coroutine is not
        // tied to the activity, so onNetworkStateVerified runs off the main thread and can run
        // after a pause.
        GlobalScope.launch {
            delay(delayTime.element)
            isOnline.element = MobileConnectivity.isOnline()
            if (activity.isOnlineState != isOnline.element) {
                activity.isOnlineState = isOnline.element
                activity.onNetworkStateVerified(activity.isOnlineState!!)
            }
        }
    }

    /**
     * Restarts app if idle time exceeded
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        super.onActivityCreated(activity, bundle)
        // Check for date time & reinit the application
        if (application.isAppIdleBeyondThreshold(dateTimeStamp.element)) {
            AndroidApplication.restartApp()
        }
        // The stamp is set to -1 after every creation, whether or not a restart was requested.
        dateTimeStamp.element = -1
    }

    override fun onActivityPaused(activity: Activity?) {
        super.onActivityPaused(activity)
        Log.i("androidj2v8hook", "onActivityPaused : "+activity?.localClassName)
        // This stays null between a pause and the next resume.
        AndroidApplication.currentActivity = null
        if (activity is BaseActivity<*>) {
            AndroidApplication.appEmitter.off("isOnline", activity)
        }
    }

    /**
     * This runs on each "isOnline" event. It ignores the Boolean it is given and rechecks
     * connectivity with no delay.
     */
    class OnActivityResumedCallback(private val self: AndroidApplicationLifecycleCallbacks,
                                    private val activity:Activity) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            if (activity is BaseActivity<*>) {
                self.onNetworkStateValidated(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        AndroidApplication.currentActivity = activity
        if (activity is BaseActivity<*>) {
            this.onNetworkStateValidated(activity, pauseOnInvalid = true)
            AndroidApplication.appEmitter.on("isOnline", activity, OnActivityResumedCallback(this, activity))
        }
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        // For example, A starts (count 1, status 1 sent), then B starts (count 2, nothing sent).
        AndroidApplication.appActivite++
        if (AndroidApplication.appActivite == 1) {
            AndroidApplication.sessionVm?.executeAsync("setOnlineStatus", 1) { _ : Either<ErrorResponse, AsyncResponse<String>> ->
            }
        }
    }
    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        // Continuing the example: A stops (count 1), then B stops (count 0, status 0 sent). The
        // call's result is ignored.
        AndroidApplication.appActivite--
        if (AndroidApplication.appActivite == 0) {
            AndroidApplication.sessionVm?.executeAsync("setOnlineStatus", 0) { _ : Either<ErrorResponse, AsyncResponse<String>> ->
            }
        }
    }

}
