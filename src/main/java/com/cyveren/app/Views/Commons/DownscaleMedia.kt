/*
 * Chooses a downscaling path by the file's MIME type. Images go through getDownscaledImageUri with
 * 1920, and videos use the picker's videoQuality. It returns the Uri that the chosen helper
 * produces.
 */
package com.cyveren.app.Views.Commons

import android.content.Context
import android.content.res.Resources
import android.net.Uri

import com.cyveren.app.Utils.awaitDownscaledVideo
import com.cyveren.app.Utils.getDownscaledImageUri
import com.cyveren.app.Utils.getMimeType

suspend fun downscaleMedia(uri: Uri, context: Context, mediaPickerFragment: MediaPickerFragment): Uri {
    val mediaType = getMimeType(context, uri)
    if (mediaType.startsWith("image")) {
        return getDownscaledImageUri(context, uri, 1920)
    } else if (mediaType.startsWith("video")) {
        return awaitDownscaledVideo(uri, context, mediaPickerFragment.videoQuality)
    } else {
        // Any other type, such as audio, fails here instead of passing through unchanged.
        throw Resources.NotFoundException("mediaItem type can either be image or video")
    }
}
