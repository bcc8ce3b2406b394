package com.cyveren.app.Views.Commons

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent

/**
 * One share to a picked app: the gallery screen, its progress dialog, the share intent and the
 * component of the picked app that the intent is sent to.
 */
internal class ShareWithSelectedAppLambda(
    val activity: GalleryViewActivity,
    val progressDialog: Dialog,
    val intent: Intent,
    val component: ComponentName
)
