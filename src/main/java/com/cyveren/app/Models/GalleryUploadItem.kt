/*
 * Describes one upload file by type, name, byte size and an optional tnFileName.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GalleryUploadItem(val type: GalleryItemType, val fileName: String,
                                         val tnFileName: String?, val size: Long) : Serializable
