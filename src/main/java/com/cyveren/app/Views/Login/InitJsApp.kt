/*
 * Suspending wrapper that hands JS app setup to the activity's initJSApp.
 */
package com.cyveren.app.Views.Login

suspend fun initJsAppTask(activity: LoginActivity) =  activity.initJSApp()
