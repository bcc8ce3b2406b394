/*
 * Starts a gallery media upload from act params: picks video quality from the optional series
 * type, reuses or creates the upload page model weakly cached in postBoxManager, then uploads the
 * page's media URIs and on completion clears them and emits "upload_media_complete".
 */
package com.cyveren.app.Views.Commons

import android.net.Uri
import com.cyveren.app.Models.SeriesType
import com.cyveren.app.Utils.VideoQuality
import com.cyveren.app.Views.BaseActivity
import java.lang.ref.WeakReference

class MediaPickerFragmentUploadMediaListener(
        private val fragment: MediaPickerFragment,
        private val act: BaseActivity<*>) : Function1<List<Int>?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(actParams: List<Int>?) {
        // actParams must be non-null and non-empty; its first entry is the upload index.
        val newActId: Int = actParams!![0] as Int

        fragment.videoQuality = (if (actParams.size > 1) {
            // Example: [3, SeriesType.tournament] gives HD; [3] or any other series type gives SD.
            if (actParams[1] as SeriesType == SeriesType.tournament) VideoQuality.HD
            else VideoQuality.SD
        } else VideoQuality.SD)

        // The cast does not copy, so the clear in the completion callback empties the page's own
        // URI list.
        val galleryPageMediaUrisCopy = act.vm.pageMediaUris.value!!.second as MutableList<Uri>

        // Create and cache the upload page model when none is cached yet
        val uploadViewModel = act.vm.postBoxManager.get("getGalleryUploadPage".hashCode())
        fragment.uploadPageModel = uploadViewModel?.get()
        // An entry whose weakly held model was collected counts as missing, so a new model is made
        // and cached.
        if (uploadViewModel == null || uploadViewModel?.get() == null) {
            val uploadPageModel = if (fragment.page == "home_options") act.vm.jsVM
            else {
                act.vm.jsVM.executeJsVMObject<String>(funName = "getGalleryUploadPage", data = null, args = null)
            }
            act.vm.postBoxManager.put("getGalleryUploadPage".hashCode(), WeakReference(uploadPageModel))
            fragment.uploadPageModel = uploadPageModel
        }

        fragment.initiateMediaUpload(index = newActId,
                uris = galleryPageMediaUrisCopy,
                callback = { res ->
                    galleryPageMediaUrisCopy.clear()
                    act.emitter.emit("upload_media_complete", res)
                })
    }
}
