package com.cyveren.app.Views.CreateEvent

import android.app.AlertDialog
import android.content.Intent
import com.cyveren.app.Utils.ImsConstants

/**
 * Asks where the picture [imageType] (an ImsConstants.ProfileImages id) comes from: the camera or
 * the gallery, plus removal when [canRemove]. Both pickers answer onActivityResult with
 * PROFILE_IMAGE_CAPTURE, which crops and uploads the image. Each callback runs after its choice.
 */
fun cameraAndGalleryDialog(
    activity: CreateEditEventActivity,
    canRemove: Boolean,
    onCamera: () -> Unit,
    onGallery: () -> Unit,
    imageType: Int,
    onRemove: () -> Unit,
    onCancel: () -> Unit
) {
    val options = mutableListOf("Take photo", "Choose from gallery")
    if (canRemove) options.add("Remove photo")
    AlertDialog.Builder(activity)
        .setTitle(if (imageType == ImsConstants.ProfileImages.PROFILE_IMAGE_PATH.id) "Profile picture" else "Picture")
        .setItems(options.toTypedArray()) { _, which ->
            when (which) {
                0 -> {
                    ImageCaptureClickListener(activity).onClick(null)
                    onCamera()
                }
                1 -> {
                    val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    activity.startActivityForResult(pick, activity.PROFILE_IMAGE_CAPTURE)
                    onGallery()
                }
                else -> onRemove()
            }
        }
        .setOnCancelListener { onCancel() }
        .show()
}
