/*
 * Deletes every file older than 30 minutes from the Pictures and Movies folders under filesDir. In
 * cacheDir it deletes only files older than 30 minutes whose MIME type, looked up from the file
 * extension, starts with "image/". Ages are measured from each file's last-modified time. The work
 * then always reports success.
 */
package com.cyveren.app

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import java.util.Date

class CacheWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    /**
     * The type comes from the lowercased file extension, e.g. "a.JPG" gives "jpg", which maps to
     * "image/jpeg". An unknown extension has no type (null, told as "null"): the lookups are
     * nullable, as the device's SDK marks them.
     */
    private fun getMimeType(url: String): String {
        return Uri.fromFile(File(url)).let<Uri, String?> { uri ->
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                applicationContext.contentResolver.getType(uri)
            } else {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
            }
        }.toString()
    }

    override fun doWork(): Result {
        val picturesFolder = File(applicationContext.filesDir.path, "Pictures")
        picturesFolder.listFiles().forEach { cachedPhoto ->
            val d1 = Date().time
            val d2 = cachedPhoto.lastModified()

            val ageThresh = d1 - Date(d2).time
            // 1000 * 60 * 30 is 1,800,000 ms, or 30 minutes. A file modified 31 minutes ago has an
            // age of 1,860,000 ms, so it is deleted. The result of delete is not checked.
            if (ageThresh > (1000 * 60 * 30)) {
                cachedPhoto.delete()
            }
        }

        val moviesFolder = File(applicationContext.filesDir.path, "Movies")
        moviesFolder.listFiles().forEach { cachedVideo ->
            val d1 = Date().time
            val d2 = cachedVideo.lastModified()

            val ageThresh = d1 - Date(d2).time
            if (ageThresh > (1000 * 60 * 30)) {
                cachedVideo.delete()
            }
        }

        val cacheDir = applicationContext.cacheDir
        cacheDir.listFiles().forEach { cachedFile ->
            val d1 = Date().time
            val d2 = cachedFile.lastModified()

            val fileExtension = getMimeType(cachedFile.path)
            if(fileExtension != null) {
                val ageThresh = d1 - Date(d2).time
                // "image/jpeg" passes this test. An unknown extension yields the string "null",
                // which fails the prefix test, so that file is kept.
                if (ageThresh > (1000 * 60 * 30) && fileExtension.startsWith("image/")) {
                    cachedFile.delete()
                }
            }
        }
        // Success is returned even when some deletions fail.
        return Result.success()
    }

}
