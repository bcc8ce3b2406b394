/*
 * Gathers the app's media helpers: picking or capturing photos and videos, writing downscaled
 * JPEGs into app-private temp files, exposing them through a FileProvider, checking picked media,
 * and choosing a collage layout from image sizes. The picker helpers are called from a
 * BaseActivity. They run behind its permission callbacks and hand a ready Intent back through cb,
 * so the caller starts it and handles the result. Images flow from getDownscaledImageUri through
 * calculateDownscaleInSampleSize, getImageWithOrientation, downscaleBitmap and createImageFile.
 * Picked results go through validateMediaUrisFromIntent, which may show one alert per rejected
 * item.
 */
package com.cyveren.app.Utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyveren.app.R
import com.cyveren.app.Models.GalleryCustomView
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.MediaPickerFragment
import com.cyveren.app.Views.Home.MediaCollage
import com.cyveren.app.Views.Home.MediaLayout

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import org.jetbrains.anko.alert

import net.ypresto.qtfaststart.QtFastStart

const val ORIENTATION_PORTRIAT = 0;
const val ORIENTATION_LANDSCAPE = 1;

/**
 * Returns a power-of-two sample size that keeps the halved longer side at least maxSize. For
 * example, a 4000x3000 image with maxSize 1920 halves to 2000. 2000/1 >= 1920 gives 2, then 2000/2
 * = 1000 stops the loop, so the image decodes at 2000x1500 and downscaleBitmap trims it to 1920
 * later.
 */
private fun calculateDownscaleInSampleSize(options: BitmapFactory.Options, maxSize: Int): Int {
    // Raw height and width of image
    val (height: Int, width: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1
    val maxValue = Math.max(width,height);
    if (maxValue <= maxSize) {
        return 1;
    }
    if (maxValue > maxSize) {
        val halfWidth: Int = maxValue / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps the halved larger side at least maxSize
        while ((halfWidth / inSampleSize) >= maxSize) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}

/**
 * Shows a cancellable bottom sheet with two choices and reports the chosen Intent through cb. The
 * caller launches it. The context must be a BaseActivity or the cast throws.
 */
fun captureMedia(context: Context, cb: (Intent, Uri?) -> Unit) {
    val activity = context as BaseActivity<*>
    val bottomSheetDialog = BottomSheetDialog(context)
    val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog_photos, null)
    bottomSheetDialog.setContentView(view)
    bottomSheetDialog.setCancelable(true)
    bottomSheetDialog.show()

    view.findViewById<ConstraintLayout>(R.id.lyt_click_photo).setOnClickListener {
        bottomSheetDialog.cancel()
        // The camera Intent is built only after the permission callback fires. cb is skipped if no
        // camera app resolves the Intent.
        activity.getCameraAccessPermission {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (cameraIntent.resolveActivity((context as BaseActivity<*>).packageManager) != null) {
                val imageFile = createImageFile(context)
                cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        context,
                        "com.cyveren.app.fileprovider",
                        File(imageFile.path)
                    )
                )
                cb(cameraIntent, imageFile)
            }
        }
    }
    view.findViewById<ConstraintLayout>(R.id.lyt_pick_photo_gallery).setOnClickListener {
        bottomSheetDialog.cancel()
        // Gallery picks from this sheet are single-item, so the result arrives in the Intent's
        // data rather than clipData.
        getPhotoFromGallery(context, false, cb)
    }
}

/**
 * Copies through file channels, starting at position 0, for the whole input size. The output must
 * be a file URI because only its path is used. Opening it without append truncates any existing
 * content.
 */
fun copyFile(context: Context, inFileUri: Uri, outFileUri: Uri) {
    val output = File(outFileUri.path);
    FileOutputStream(output).use { outputStream ->
        outputStream.channel.use { outChannel ->
            if (inFileUri.scheme == "content") {
                // Content URIs are read through a read-only file descriptor. A plain File path
                // could not be opened for them.
                context.contentResolver.openFileDescriptor(inFileUri, "r").use { fileDescriptor ->
                    FileInputStream(fileDescriptor?.fileDescriptor).use { inputStream ->
                        inputStream.channel.use { inChannel ->
                            outChannel.transferFrom(inChannel, 0, inChannel.size())
                        }
                    }
                }
            } else {
                FileInputStream(File(inFileUri.path)).use { inputStream ->
                    inputStream.channel.use { inChannel ->
                        outChannel.transferFrom(inChannel, 0, inChannel.size())
                    }
                }
            }
        }
    }
}

fun createImageFile(cntx: Context, image: Bitmap, fileName: String = "media.files.example", maxSize: Int = 1920): Uri {
    val imageFile = createImageFile(cntx, fileName)
    // The temp file was just created empty, so the JPEG at quality 80, no larger than maxSize, is
    // written from its start.
    FileOutputStream(imageFile.path, true).use { outputStream ->
        image.downscaleBitmap(maxSize).compress(
            Bitmap.CompressFormat.JPEG, 80,
            outputStream
        )
    }
    return imageFile
}

fun createImageFile(cntx: Context, fileName: String = "media.files.example"): Uri {
    return createMediaFile(cntx, MediaType.IMAGE, fileName);
}

/**
 * Saves the bitmap as a downscaled JPEG, then converts the file URI into a FileProvider content
 * URI that other apps can be granted access to. The authority string matches the one used in
 * captureMedia and getViewSharableImage.
 */
fun createImageUri(inContext: Context, inImage: Bitmap): Uri {
    val imageFile = createImageFile(inContext, inImage)
    return FileProvider.getUriForFile(
        inContext,
        "com.cyveren.app.fileprovider",
        File(imageFile.path)
    )
}

/**
 * createTempFile inserts a random number between prefix and suffix, so repeated calls with the
 * same fileName never collide. It throws IOException if the Movies or Pictures directory under
 * filesDir does not already exist, or if fileName is shorter than three characters.
 */
fun createMediaFile(cntx: Context, type: MediaType, fileName: String): Uri {
    val imageDirectory = when (type) {
        MediaType.VIDEO -> Pair(File(cntx.filesDir, "Movies"), ".mp4")
        else -> Pair(File(cntx.filesDir, "Pictures"), ".jpg")
    };
    return Uri.fromFile(File.createTempFile(fileName, imageDirectory.second, imageDirectory.first))

}

/**
 * Adds the picker as a fragment with no container, tagged with its class name.
 * showGallerySelectDialog looks it up by that tag. The "type" argument is left out of the bundle
 * when type is null.
 */
fun createMediaPickerFragment(
    context: BaseActivity<*>,
    page: String,
    type: String? = null,
    videoQuality: VideoQuality = VideoQuality.SD
) {
    val mediaPickerFragment = MediaPickerFragment()
    val bundle = Bundle()
        if (type !== null ) {
        bundle.putString("type", type)
    }
    bundle.putString("page", page)
    bundle.putSerializable("videoQuality", videoQuality)
    mediaPickerFragment.arguments = bundle
    val transaction =
        context.supportFragmentManager.beginTransaction()
    transaction.add(mediaPickerFragment, MediaPickerFragment::class.java.name)
    transaction.commit()
}

/**
 * Same as createImageFile but under Movies with an .mp4 suffix.
 */
fun createVideoFile(cntx: Context, fileName: String = "media.files.example"): Uri {
    return createMediaFile(cntx, MediaType.VIDEO, fileName);
}

/**
 * Scales so the longer side equals maxSize, keeping aspect ratio. It returns the same bitmap when
 * the longer side is already smaller. For example, 4000x3000 with maxSize 1920 has a ratio of
 * 1.333, giving 1920x1440. 3000x4000 has a ratio of 0.75, giving 1440x1920. A square image has
 * ratio 1, is not counted as up, and gives 1920x1920.
 */
fun Bitmap.downscaleBitmap(maxSize: Int): Bitmap {
    val maxValue = Math.max(this.width, this.height)

    if (maxValue < maxSize) {
        return this
    }
    val aspectRatio: Float = this.width.toFloat() / this.height.toFloat()
    val up = aspectRatio > 1
    return Bitmap.createScaledBitmap(
        this,
        if (up) maxSize else (maxSize * aspectRatio).toInt(),
        if (up) (maxSize / aspectRatio).toInt() else maxSize,
        false
    )

}

/**
 * Rewrites the MP4 into outVideoUri's path so the index sits before the media data and playback
 * can start while streaming. Both URIs must be file URIs. Library and IO exceptions are logged and
 * reported as false.
 */
fun fastStartVideo(inVideoUri: Uri, outVideoUri: Uri): Boolean {
    try {
        return QtFastStart.fastStart(File(inVideoUri.path), File(outVideoUri.path));
    } catch (e: QtFastStart.QtFastStartException) {
        Log.e("androidj2v8hook", e.message, e);
        e.printStackTrace()
        return false;
    } catch (e: IOException) {
        Log.e("androidj2v8hook", e.message, e);
        e.printStackTrace()
        return false;
    }
}

/**
 * Content URIs report their size from the provider's SIZE column of the first row. It throws if
 * the query returns null. Other URIs are treated as local file paths.
 */
fun getContentSize(context: Context, uri: Uri): Long {
    return if (uri.scheme == "content") {
        context.contentResolver.query(uri, null, null, null, null).use { cursor ->
            // Read the size column of the first row in the Cursor
            val sizeIndex: Int = cursor!!.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            cursor.getLong(sizeIndex)
        }
    } else {
        File(uri.path).length()
    }
}

/**
 * The first pass decodes only the bounds. An image whose longer side is at most maxSize is
 * returned as the original URI, with no EXIF rotation and no re-encode. A larger image is
 * subsampled, rotated from its EXIF tag, downscaled to maxSize and saved as a new JPEG temp file.
 */
fun getDownscaledImageUri(context: Context, uri: Uri, maxSize: Int): Uri {
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    context.contentResolver.openInputStream(uri).use {
        BitmapFactory.decodeStream(it, null, options)
    }
    val maxValue = Math.max(options.outWidth, options.outHeight)
    if (maxValue <= maxSize) {
        return uri;
    }
    // Calculate inSampleSize
    options.inSampleSize = calculateDownscaleInSampleSize(options, maxSize)

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false
    // A second stream is opened because the first one was fully read by the bounds pass.
    val bitmap = context.contentResolver.openInputStream(uri).use {
        BitmapFactory.decodeStream(it, null, options)
    }!!
    val outputImage = getImageWithOrientation(context, uri, bitmap);
    val outBitmap = outputImage;
    val imageFile = createImageFile(context, outBitmap, maxSize = maxSize)
    // Both bitmaps are recycled only after createImageFile has finished writing the JPEG.
    bitmap.recycle();
    outBitmap.recycle()
    return imageFile
}

/**
 * Picks layouts from the first item's shape and the item count. Each branch gives a fixed list of
 * MediaLayout values plus two numbers for MediaCollage. An empty list throws because list[0] is
 * read first. Counts above 3 share the else branches, which add one layout per item.
 */
fun getGalleryMediaCollage(list: List<GalleryCustomView>): MediaCollage {
    var collage: MediaCollage
    val mediaLayoutList: MutableList<MediaLayout> = mutableListOf()

    if (list[0].height > list[0].width) {
        // First item is taller than it is wide
        when (list.size) {
            // A single item adds exactly one layout in both orientations.
            1 -> {
                mediaLayoutList.add(MediaLayout())
                collage = MediaCollage(mediaLayoutList, 1, 1f)
            }
            2 -> {
                for ((idx, image) in list.withIndex()) {
                    var mediaLayout = when (idx) {
                        0 -> {
                            MediaLayout(1, 1, true)
                        }
                        else -> {
                            MediaLayout()
                        }
                    }
                    mediaLayoutList.add(mediaLayout)
                }
                collage = MediaCollage(mediaLayoutList, 2, 0.5f)
            }
            3 -> {
                for ((idx, image) in list.withIndex()) {
                    var mediaLayout = when (idx) {
                        0 -> {
                            MediaLayout(2, 2, true)
                        }
                        else -> {
                            MediaLayout()
                        }
                    }
                    mediaLayoutList.add(mediaLayout)
                }
                collage = MediaCollage(mediaLayoutList, 3, 0.6666f)
            }
            else -> {
                for ((idx, image) in list.withIndex()) {
                    var mediaLayout = when (idx) {
                        0 -> {
                            MediaLayout(3, 2, true)
                        }
                        else -> {
                            MediaLayout()
                        }
                    }
                    mediaLayoutList.add(mediaLayout)
                }
                collage = MediaCollage(mediaLayoutList, 3, 1f)
            }
        }
    } else {
        // The first item is at least as wide as it is tall. A square first item lands here too.
        when (list.size) {
            1 -> {
                mediaLayoutList.add(MediaLayout())
                collage = MediaCollage(mediaLayoutList, 1, 1.5f)
            }
            2 -> {
                for ((idx, image) in list.withIndex()) {
                    mediaLayoutList.add(MediaLayout())
                }
                collage = MediaCollage(mediaLayoutList, 1, 1.75f)
            }
            3 -> {
                for ((idx, image) in list.withIndex()) {
                    var mediaLayout = when (idx) {
                        0 -> {
                            MediaLayout(2, 2)
                        }
                        1 -> {
                            MediaLayout(1, 1, true)
                        }
                        else -> {
                            MediaLayout()
                        }
                    }
                    mediaLayoutList.add(mediaLayout)
                }
                collage = MediaCollage(mediaLayoutList, 2, 1.5f)
            }
            else -> {
                // For four or more items, index 0 gets MediaLayout(2, 3), index 3 gets the
                // default, and every other index gets MediaLayout(1, 1, true).
                for ((idx, image) in list.withIndex()) {
                    var mediaLayout = when (idx) {
                        0 -> {
                            MediaLayout(2, 3)
                        }
                        3 -> {
                            MediaLayout()
                        }
                        else -> {
                            MediaLayout(1, 1, true)
                        }
                    }
                    mediaLayoutList.add(mediaLayout)
                }
                collage = MediaCollage(mediaLayoutList, 3, 1f)
            }
        }
    }
    return collage;
}

/**
 * Reads the EXIF orientation and returns a rotated copy. Only the 90, 180 and 270 tags rotate.
 * Every other value, including flips, gives a 0° matrix.
 */
fun getImageWithOrientation(context: Context, inputUri: Uri, outputBitmap: Bitmap): Bitmap {
    val ei = when {
        // ExifInterface(InputStream) exists only from API 24, so older versions read EXIF by path.
        // That works only for file URIs.
        Build.VERSION.SDK_INT > 23 -> {
            context.contentResolver.openInputStream(inputUri).use {
                ExifInterface(it)
            }
        }
        else -> ExifInterface(inputUri!!.path)
    }
    val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

    var rotate = 0f

    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270f
        ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180f
        ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90f
    }

    val matrix = Matrix()
    matrix.postRotate(rotate)
    // Passing filter true smooths the pixels when the matrix rotates the image.
    return Bitmap.createBitmap(outputBitmap, 0, 0, outputBitmap.width, outputBitmap.height, matrix, true)
}

/**
 * Throws if any item has a null height or width.
 */
fun getMediaCollegeForGalleryItems(list: List<IGalleryItem>): MediaCollage {
    // Only the dimensions of each item are needed for the layout
    val mappedArray = list.map { GalleryCustomView(it.height!!, it.width!!) }
    return getGalleryMediaCollage(mappedArray)
}

/**
 * Reads only image bounds from each URI's path, so the list must hold file URIs. If decoding
 * fails, BitmapFactory leaves outWidth and outHeight at -1, and those values reach the layout.
 */
fun getMediaCollegeForUris(list: List<Uri>): MediaCollage {
    // Only the dimensions of each image are needed for the layout
    val mappedArray = list.map {
        // decode image bounds from file path
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(File(it.path).absolutePath, options)
        GalleryCustomView(options.outHeight, options.outWidth);
    }
    return getGalleryMediaCollage(mappedArray)
}

/**
 * Content URIs ask the resolver for the type. Others map the URL's lowercased extension. Either
 * way an unknown type throws because of !!.
 */
fun getMimeType(context: Context, uri: Uri): String {
    return if (uri.scheme == "content") {
        context.contentResolver.getType(uri)!!
    } else {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl
            (uri.toString()).lowercase())!!
    }
}

/**
 * cb receives a null URI because the picked items come back in the result Intent, not in a file
 * prepared here.
 */
fun getPhotoFromGallery(
    context: Context,
    isAllowMultiple: Boolean = true,
    cb: (Intent, Uri?) -> Unit
) {
    val activity = context as BaseActivity<*>
    activity.getMediaAccessPermission {
        val intent = Intent(Intent.ACTION_PICK)
        if (isAllowMultiple) {
            // With multiple selection, results may arrive in clipData. validateMediaUrisFromIntent
            // handles both forms.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        if (intent.resolveActivity((context as BaseActivity<*>).packageManager) != null) {
            cb(intent, null)
        }
    }
}

fun getVideoFromGallery(
    context: Context,
    isAllowMultiple: Boolean = true,
    cb: (Intent, Uri?) -> Unit
) {
    val activity = context as BaseActivity<*>
    activity.getMediaAccessPermission {
        val intent = Intent(Intent.ACTION_PICK)
        if (isAllowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Restricts the picker to videos already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
        if (intent.resolveActivity((context as BaseActivity<*>).packageManager) != null) {
            cb(intent, null)
        }
    }
}

/**
 * Takes the frame nearest 1 µs and downscales it by kind: 1920 for full screen, 512 for mini, 96
 * for micro. Any other kind throws. The finally block still releases the retriever.
 */
fun getVideoThumbnail(context: Context, uri: Uri, kind: Int): Bitmap {
    val thumb = MediaMetadataRetriever()
    try {
        thumb.setDataSource(context, uri)
        // Frame closest to 1 microsecond into the video
        val bitmap = thumb.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        val downScaleSize: Int = when (kind) {
            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND -> 1920
            MediaStore.Video.Thumbnails.MINI_KIND -> 512
            MediaStore.Video.Thumbnails.MICRO_KIND -> 96
            else -> throw Resources.NotFoundException("Video thumbnail can either be FULL_SCREEN_KIND or MINI_KIND or MICRO_KIND");
        }
        return bitmap.downscaleBitmap(downScaleSize);
    } finally {
        thumb.release()
    }
}

/**
 * Renders the view's drawing cache to a bitmap, saves it as a JPEG and returns a FileProvider
 * content URI. With kind 1 the width is scaled to 1200. A 600x900 view gets ratio 2 and becomes
 * 1200x1800, which createImageFile keeps because 1800 < 1920.
 */
fun getViewSharableImage(view: View, kind: Int = 0): Uri {
    Log.i("androidj2v8hook", "view width: ${view.width} height ${view.height}")

    // Create the image
    view.buildDrawingCache()
    // The copy is needed because the cache bitmap is released by destroyDrawingCache on the next
    // line.
    var bitmap = view.drawingCache.copy(Bitmap.Config.ARGB_8888, false);
    view.destroyDrawingCache()

    if (kind == 1) {
        val ratio = 1200.toFloat() / bitmap.width;
        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            1200,
            (bitmap.height * ratio).toInt(),
            false
        )
    }
    // Save the image locally
    val imageFile = createImageFile(view.context!!, bitmap);

    bitmap.recycle();
    val imageContentUri = FileProvider.getUriForFile(view.context!!, "com.cyveren.app.fileprovider", File(imageFile.path))
    view.isDrawingCacheEnabled = false
    // The view is left invisible after the capture.
    view.visibility = View.INVISIBLE
    return imageContentUri
}

/**
 * Four buttons send a type string to the picker. If a MediaPickerFragment with the class-name tag
 * is already attached, the type is emitted on the activity's emitter instead of adding a second
 * fragment.
 */
fun showGallerySelectDialog(
    context: BaseActivity<*>,
    page: String,
    videoQuality: VideoQuality = VideoQuality.SD
) {
    val bottomSheetDialog = BottomSheetDialog(context)
    bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog)
    bottomSheetDialog.show()

    fun startMediaPickerFragment(type: String, videoQuality: VideoQuality) {
        bottomSheetDialog.dismiss()
        // Reuse an attached picker fragment if there is one, otherwise create it
        if (context.supportFragmentManager.findFragmentByTag(MediaPickerFragment::class.java.name) != null) {
            context.emitter.emit("type", type)
        } else {
            createMediaPickerFragment(context, page = page, type = type, videoQuality = videoQuality);
        }
    }

    bottomSheetDialog.findViewById<ConstraintLayout>(R.id.btn_pick_photo_gallery)!!
        .setOnClickListener {
            startMediaPickerFragment("pick_image", videoQuality);
        }

    bottomSheetDialog.findViewById<ConstraintLayout>(R.id.btn_pick_video_gallery)!!
        .setOnClickListener {
            startMediaPickerFragment("pick_video", videoQuality);
        }
    bottomSheetDialog.findViewById<ConstraintLayout>(R.id.btn_click_photo)!!
        .setOnClickListener {
            startMediaPickerFragment("click_image", videoQuality);
        }

    bottomSheetDialog.findViewById<ConstraintLayout>(R.id.btn_click_video)!!
        .setOnClickListener {
            startMediaPickerFragment("click_video", videoQuality);
        }
}

/**
 * Images always pass. Videos pass only within the duration limit. Anything else, or an over-long
 * video, shows an Anko alert and returns false.
 */
fun validateMediaConstraints(context: Context, mediaUri: Uri): Boolean {
    val type = getMimeType(context, mediaUri);
    if (type.contains("image")) {
        return true
    }
    val alertBuilder = if (type.contains("video")) {
        if (validateVideoConstraints(context, mediaUri)) {
            // Returning here skips the alert. Only a failed video reaches the alert builder.
            return true;
        }
        context.alert("Video you are trying to upload is beyond the 1 minute limit, Kindly trim the video and re-upload") {
            negativeButton(android.R.string.cancel) { dialog -> dialog.dismiss() }
        }
    } else {
        context.alert("You could only upload either image or video " +
                "Kindly select Image/Video to upload") {
            negativeButton(android.R.string.cancel) { dialog -> dialog.dismiss() }
        }
    }
    alertBuilder.show();
    return false
}

/**
 * A single pick arrives in intent.data and a multi-pick arrives in clipData. Each rejected item
 * shows its own alert and is left out of the returned list. A single pick with null data throws.
 */
fun validateMediaUrisFromIntent(context: Context, intent: Intent): MutableList<Uri> {
    val validatedUris = mutableListOf<Uri>();
    val clipData = intent.clipData
    if (clipData == null) {
        if (validateMediaConstraints(context, intent.data!!)) {
            validatedUris.add(intent.data!!)
        }
    } else {
        for (i in 0..(clipData.itemCount - 1)) {
            val item = clipData.getItemAt(i)
            if (validateMediaConstraints(context, item.uri)) {
                validatedUris.add(item.uri)
            }
        }
    }
    return validatedUris;
}

private fun validateVideoConstraints(context: Context, uri: Uri): Boolean {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, uri)
        val time: String =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // The duration metadata is in milliseconds, so dividing by 1000 gives whole seconds. For
        // example, 60999 ms becomes 60 and passes, while 61000 becomes 61 and fails. The division
        // truncates, so a clip passes up to 60.999 s.
        val timeInMilliseconds = time.toLong() / 1000
        // Videos longer than one minute are rejected
        return timeInMilliseconds <= 60;
    } finally {
        retriever.release()
    }
}
