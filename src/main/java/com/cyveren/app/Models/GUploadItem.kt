/*
 * Wraps a list of GalleryUploadItem entries into one serializable value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GUploadItem(val list: List<GalleryUploadItem>) : Serializable
