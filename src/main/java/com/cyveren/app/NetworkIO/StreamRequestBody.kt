/*
 * Sends the content behind a Uri as an OkHttp request body and reports upload progress. The size
 * and MIME type are worked out once, at construction, through the application context. writeTo
 * wraps OkHttp's sink in a counting ForwardingSink, then copies the Uri's input stream through it.
 * The listener is called after each write with the running byte total and contentLength().
 */
package com.cyveren.app.NetworkIO

import android.content.ContentResolver
import android.net.Uri
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Utils.getContentSize
import com.cyveren.app.Utils.getMimeType
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer
import okio.source

class StreamRequestBody(
    private val contentResolver: ContentResolver,
    private val uri: Uri,
    private val requestListener: ((current: Long, total: Long)->Unit )? = null
) : RequestBody() {
    private val fileSize = getContentSize(AndroidApplication.appContext, uri)
    private val contentType = getMimeType(AndroidApplication.appContext, uri).toMediaType()


    override fun contentLength(): Long = fileSize

    override fun contentType(): MediaType? {
        return contentType
    }

    override fun writeTo(sink: BufferedSink) {
        // buffer() puts a buffer over the counting sink. After writeAll, use flushes that buffer
        // and closes it.
        writeToSink(sink).buffer().use { progressSink ->
            contentResolver.openInputStream(uri).source().use {
                progressSink.writeAll(it)
            }
        }
    }

    private fun writeToSink(sink: Sink) : Sink {
        return object : ForwardingSink(sink) {
            /**
             * writeToSink makes a new sink on every writeTo call, so when OkHttp writes the body
             * again, the count starts over from zero.
             */
            var totalBytesWritten = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                totalBytesWritten+=byteCount
                // For example, with fileSize 20000 and writes of 8192, 8192 and 3616 bytes, the
                // listener receives (8192, 20000), (16384, 20000) and (20000, 20000).
                requestListener?.invoke(totalBytesWritten,this@StreamRequestBody.contentLength())
            }
        }
    }
}
