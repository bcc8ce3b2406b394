/*
 * Handles an invite tap: once share permission is granted, it closes the alert, builds an
 * image/jpeg send intent and opens the custom share dialog. When an app is picked, it asks the
 * activity's JS page for a social invite code and passes that code, with the series model, to
 * shareSeriesWithSelectedApp.
 */
package com.cyveren.app.Views.Event

import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.view.View
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.ISeriesBasic
import com.cyveren.app.Utils.customShareDialog
import kotlinx.coroutines.runBlocking

private class InviteClickListener(private val activity: EventActivity, private val alert: AlertDialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        activity.getSharePermission {
            alert.dismiss()
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/jpeg"
            customShareDialog(activity, intent, false) { shareInfo ->
                val imageUrl: String = runBlocking(AndroidApplication.JS) {
                    val jsParams = V8Array(AndroidApplication.jsRuntime)
                    jsParams.push(null as Any?)
                    Log.v("execute function :", "function Hitted")
                    try {
                        activity.vm.jsVM.jsPage.executeStringFunction("getSocialInviteCode", jsParams)
                    } finally {
                        jsParams.release()
                    }
                }
                Log.v("execute function :", "function result$imageUrl")
                EventActivity.shareSeriesWithSelectedApp(
                    activity, intent, shareInfo,
                    activity.model as ISeriesBasic,
                    imageUrl
                )
            }
        }
    }

}
