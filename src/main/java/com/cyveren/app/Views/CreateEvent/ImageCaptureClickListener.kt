/*
 * On click, starts media capture, stores any non-null image URI on the activity, then launches the
 * capture intent with request code PROFILE_IMAGE_CAPTURE.
 */
package com.cyveren.app.Views.CreateEvent

import android.view.View
import com.cyveren.app.Utils.captureMedia

class ImageCaptureClickListener(private val activity: CreateEditEventActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        captureMedia(activity) { intent, imageUri ->
            if (imageUri != null) {
                // A null URI leaves the activity's earlier imageUri unchanged.
                activity.imageUri = imageUri
            }
            activity.startActivityForResult(intent, activity.PROFILE_IMAGE_CAPTURE)
        }
    }
}
