/*
 * Shows the progress dialog, then requests getAppLinkUrl for the share path of the visible gallery
 * item and passes the reply to a callback built from the dialog, intent, component and social-app
 * flag.
 */
package com.cyveren.app.Views.Commons

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.OpenGraphUrlType
import com.cyveren.app.Models.StoryShareInfo

 suspend fun GalleryViewActivity.shareWithSelectedAppCoroutine(progressDialog: Dialog, appPackage: String, intent: Intent, component: ComponentName) {
    progressDialog.show()

    // Substring match on the package name, so any package containing "telegram", for example,
    // counts as a social app.
    val forSocialApp = appPackage.contains("whatsapp") || appPackage.contains("instagram") || appPackage.contains("telegram")

    val dataUrl = (model as GalleryViewDetails).gallery.get(visibleItemposition).sharePath

    val share = ShareWithSelectedAppResponseLambda(ShareWithSelectedAppLambda(this, progressDialog, intent, component), forSocialApp)

    initateExecuteAsync(executeAsyncRetryOnSession<String, StoryShareInfo>(funName = "getAppLinkUrl", data = OpenGraphUrlType.GalleryItem.value,
            args = arrayOf(dataUrl, null, null), repeatable = false, cb = share, isErrorFullPage = false))
}
