/*
 * Starts a gallery pick or camera capture, chosen by a "type" argument or a later emitter event,
 * and routes the result back to the activity. A captured photo or video goes into the activity
 * view model's pageMediaUris, paired with page. Picked media opens a MediaDialogFragment that
 * receives the validated Uris. Uploads go through initiateMediaUpload, which wraps
 * initiateMediaUploadCoroutine in a progress dialog, or through uploadMedia, which hands JSON
 * items to the cached JSViewModel. mediaUri is shared state: a camera launch must set it before
 * onActivityResult reads it.
 */
package com.cyveren.app.Views.Commons

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import androidx.core.content.FileProvider
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryUploadItem
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.VideoQuality
import com.cyveren.app.Utils.createImageFile
import com.cyveren.app.Utils.createVideoFile
import com.cyveren.app.Utils.getContentSize
import com.cyveren.app.Utils.getMimeType
import com.cyveren.app.Utils.getPhotoFromGallery
import com.cyveren.app.Utils.getVideoFromGallery
import com.cyveren.app.Utils.getVideoThumbnail
import com.cyveren.app.Utils.validateMediaUrisFromIntent
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.BaseFragment
import com.squareup.moshi.Types
import java.io.File
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MediaPickerFragment : BaseFragment() {
    /**
     * Read from the required "page" argument in onActivityCreated and used in onActivityResult to
     * tag captured Uris with the page they belong to.
     */
    lateinit var page: String
    /**
     * Falls back to SD when the argument is missing or is not a VideoQuality, because the failed
     * cast throws and is caught.
     */
    lateinit var videoQuality: VideoQuality
    /**
     * Holds the camera output target. For images it holds the FileProvider Uri; for video it holds
     * the Uri returned by createVideoFile. Being lateinit, it throws if read before any capture
     * set it.
     */
    lateinit var mediaUri: Uri
    // The activity's cache holds the upload page model weakly; this keeps it for the uploads.
    var uploadPageModel: JSViewModel<*>? = null

    /**
     * Request codes that let onActivityResult tell the three launched activities apart.
     */
    val IMAGE_CAPTURE = 11
    val VIDEO_CAPTURE = 22
    val PICK_MEDIA = 33

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the capture target when the fragment is recreated while the camera app was in
        // front, so the result can still be matched to its file.
        savedInstanceState?.getParcelable<Uri>("mediaUri")?.let { mediaUri = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this check, saving state before any capture would throw
        // UninitializedPropertyAccessException.
        if (::mediaUri.isInitialized) outState.putParcelable("mediaUri", mediaUri)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val baseActivity = activity as BaseActivity<*>
        // Both !! assertions make a missing arguments bundle or "page" entry crash here.
        page = arguments!!.getString("page")!!
        videoQuality = try {
            arguments!!.getSerializable("videoQuality") as VideoQuality
        } catch (e: java.lang.Exception) {
            VideoQuality.SD
        }
        val type = arguments!!.getString("type")
        // When the fragment is created with a "type" argument, the media action starts at once.
        if (type != null) startMediaAction(type)
        // Other screens can start a media action later through the emitter, not only through the
        // "type" argument. Both are tied to this fragment and removed in onDestroyView.
        baseActivity.emitter.on<String?>("type", this) {
            // A null payload on the "type" event throws here.
            startMediaAction(it!!)
        }
        baseActivity.emitter.on("upload_media", this, MediaPickerFragmentUploadMediaListener(this, baseActivity))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onActivityCreated registers them again when the fragment is attached anew
        (activity as BaseActivity<*>).emitter.off("type", this)
        (activity as BaseActivity<*>).emitter.off("upload_media", this)
    }


    private fun startMediaAction(type: String) {
        val baseActivity = activity as BaseActivity<*>
        when (type) {
            "pick_image" -> getPhotoFromGallery(baseActivity, false) { intent, _ ->
                startActivityForResult(Intent.createChooser(intent, "Select Media"), PICK_MEDIA)
            }
            "pick_video" -> getVideoFromGallery(baseActivity, false) { intent, _ ->
                startActivityForResult(Intent.createChooser(intent, "Select Media"), PICK_MEDIA)
            }
            "click_image" -> baseActivity.getCameraAccessPermission {
                openCameraIntentForImage()
            }
            "click_video" -> baseActivity.getCameraAccessPermission {
                openCameraIntentForVideo()
            }
        }
    }

    private fun openCameraIntentForImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app can handle the intent, nothing is launched and mediaUri keeps its previous
        // value.
        if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
            val imageUri = createImageFile(activity!!)
            // getUriForFile throws IllegalArgumentException unless this authority and the file's
            // directory match a FileProvider configuration.
            val photoURI = FileProvider.getUriForFile(
                activity!!,
                "com.cyveren.app.fileprovider",
                File(imageUri.path!!)
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // Set before launching so onActivityResult can read it, since the camera result intent
            // is not consulted.
            mediaUri = photoURI
            startActivityForResult(takePictureIntent, IMAGE_CAPTURE)
        }
    }

    private fun openCameraIntentForVideo() {
        Intent(MediaStore.ACTION_VIDEO_CAPTURE).also { takeVideoIntent ->
            takeVideoIntent.resolveActivity(activity!!.packageManager)?.also {
                val videoUri = createVideoFile(activity!!)
                takeVideoIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        activity!!,
                        "com.cyveren.app.fileprovider",
                        File(videoUri.path!!)
                    )
                )
                // Asks the camera app to stop recording after 60 seconds.
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
                mediaUri = videoUri
                startActivityForResult(takeVideoIntent, VIDEO_CAPTURE)
            }
        }
    }

    /**
     * Images keep just their content size. For videos, a thumbnail is taken with getVideoThumbnail
     * and saved as an image file, and its bitmap is recycled after saving. The video's size is the
     * sum of getContentSize and the length of the file at uri.path, e.g. 1000 + 5000 gives 6000.
     * File.length is 0 when no such file exists, and toInt keeps only the low 32 bits above
     * Int.MAX_VALUE.
     */
    private fun getListAsGalleryUploadItems(context: Context, uris: List<Uri>): List<GalleryUploadItem> {
        return uris.map { uri ->
            val contentSize = getContentSize(context, uri)
            if (getMimeType(context, uri).startsWith("image")) {
                GalleryUploadItem(GalleryItemType.photo, uri.toString(), null, contentSize)
            } else {
                val thumbnail = getVideoThumbnail(context, uri, 2)
                val thumbnailUri = createImageFile(context, thumbnail)
                thumbnail.recycle()
                val fileSize = File(uri.path).length().toInt()
                GalleryUploadItem(GalleryItemType.video, uri.toString(), thumbnailUri.toString(), contentSize + fileSize)
            }
        }
    }

    fun initiateMediaUpload(
        index: Int,
        uris: List<Uri>,
        callback: (Either<ErrorResponse, List<GalleryItem>>) -> Unit
    ) {
        val baseActivity = activity as BaseActivity<*>
        val inflater = LayoutInflater.from(context)
        val builder = AlertDialog.Builder(context)
        val dialogView = inflater.inflate(R.layout.upload_progress_dialog, null)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val dialog = builder.create()
        // The dialog is shown before the coroutine starts, and both the error and success paths
        // dismiss it.
        dialog.show()
        // Posts to the UI thread because it is called from the IO coroutine or from the exception
        // handler.
        val onError = { error: ErrorResponse ->
            baseActivity.runOnUiThread {
                dialog.dismiss()
                callback(Either.Left(error))
            }
        }
        // Turns any uncaught exception from the upload coroutine into an unexpected ErrorResponse,
        // with an empty message when the exception has none.
        val handler = CoroutineExceptionHandler { _, e ->
            onError(ErrorResponse(ErrorResponseType.unexpected, e.message ?: ""))
        }
        // launch is called on the fragment itself, so the fragment acts as the coroutine scope.
        launch(Dispatchers.IO + handler) {
            initiateMediaUploadCoroutine(this@MediaPickerFragment, baseActivity, uris, dialogView, { }, index, dialog) { response ->
                when (response) {
                    is Either.Left -> onError(response.value)
                    is Either.Right -> baseActivity.runOnUiThread {
                        dialog.dismiss()
                        // Only the data of the async response reaches the caller.
                        callback(Either.Right(response.value.data))
                    }
                }
            }
        }
    }

    fun uploadMedia(
        index: Int,
        uris: List<Uri>,
        callback: (Either<ErrorResponse, AsyncResponse<List<GalleryItem>>>) -> Unit
    ) {
        val baseActivity = activity as BaseActivity<*>
        // Runs on the caller's thread, including the thumbnail extraction and file writes for
        // videos.
        val items = getListAsGalleryUploadItems(baseActivity, uris)
        // Moshi needs the parameterized type because List<GalleryUploadItem> loses its element
        // type at runtime.
        val listClazzType: ParameterizedType = Types.newParameterizedType(List::class.java, GalleryUploadItem::class.java)
        val json = JsonBuilder.instance.adapter<List<GalleryUploadItem>>(listClazzType).toJson(items)
        // The cache is keyed by the hash of "getGalleryUploadPage". If the held reference yields
        // null, !! throws, and the cast fails for any other model type.
        val model = baseActivity.vm.postBoxManager.get("getGalleryUploadPage".hashCode()).get()!! as JSViewModel<*>
        // The whole item list travels as a single JSON string argument, alongside the index.
        model.executeAsyncList<Int, GalleryItem>("upload", index, arrayOf(json), false, callback)
    }

    /**
     * Image Uris are decoded in full and rewritten through createImageFile; other Uris pass
     * through. For [image, video], the result is [new image Uri, same video Uri]. A null stream or
     * a failed decode returns the original Uri.
     */
    suspend fun downscaleMediaBeforeUpload(context: Context, uris: List<Uri>): List<Uri> {
        // Each item is processed in its own coroutine, awaited one after another
        return uris.map { uri ->
            async {
                if (getMimeType(context, uri).startsWith("image")) {
                    val bitmap = context.contentResolver.openInputStream(uri)?.use {
                        BitmapFactory.decodeStream(it)
                    } ?: return@async uri
                    val scaledUri = createImageFile(context, bitmap)
                    bitmap.recycle()
                    scaledUri
                } else {
                    uri
                }
            }.await()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Logs every result code, including cancellations.
        Log.e("resultCode", resultCode.toString())
        if (resultCode == Activity.RESULT_OK) {
            val activity = activity as BaseActivity<*>
            if (requestCode == IMAGE_CAPTURE || requestCode == VIDEO_CAPTURE) {
                // Replaces the observed value with a one-element list for the current page.
                activity.vm.pageMediaUris.value = page to mutableListOf(mediaUri)
            } else if (requestCode == PICK_MEDIA && intent != null) {
                val list = validateMediaUrisFromIntent(activity, intent)
                // An intent with no valid media Uris is dropped without showing the dialog.
                if (list.isEmpty()) return
                // Reuses and mutates this fragment's own arguments, so the dialog also receives
                // page and the other entries alongside mediaUris.
                val bundle = arguments!!
                bundle.putSerializable("mediaUris", list as Serializable)
                val fragment = MediaDialogFragment()
                fragment.arguments = bundle
                fragment.show(activity.supportFragmentManager, "dialog")
            }
        }
    }

}
